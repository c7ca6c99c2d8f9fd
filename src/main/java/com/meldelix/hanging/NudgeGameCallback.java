package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records a nudge time in the game's stored data on update, then reports completion on success.
 */
class NudgeGameCallback extends ServiceCallback {
    final DefaultGameCenter gameCenter;
    final long gameId;

    NudgeGameCallback(DefaultGameCenter defaultGameCenter, Context context, ResultCallback4 resultCallback, long gameId) {
        super(context, resultCallback);
        this.gameCenter = defaultGameCenter;
        this.gameId = gameId;
    }

    @Override
    public void onSuccess(int i, Object result) {
        notifyNudged(i, (Void) result);
    }

    @Override
    public void onResult(int i, Object result) {
        nudgeGame(i, (Void) result);
    }

    public void nudgeGame(int i, Void result) {
        JSONObject jSONObject;
        // A poll still running may have been answered before this nudge: it would write back the
        // game data it read, without "nudged". Let it end first (on the request's own thread; the
        // poll's end, DefaultGameCenter.endSync, wakes it).
        synchronized (this.gameCenter) {
            while (this.gameCenter.syncInProgress) {
                try {
                    this.gameCenter.wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        WFGame game = this.gameCenter.getGame(this.gameId);
        try {
            String gameData = game.getGameData();
            // Missing or empty game data starts a fresh JSON object. Otherwise existing fields are
            // kept, and only "nudged" is set or overwritten.
            if (gameData == null || gameData.length() <= 0) {
                jSONObject = new JSONObject();
            } else {
                jSONObject = new JSONObject(gameData);
            }
            // The time is stored as a string of epoch seconds, as WFGame.getNudgeTimestamp reads it.
            jSONObject.put("nudged", String.valueOf(System.currentTimeMillis() / 1000));
            ServiceLocator2.getDataStore().updateGameData(this.gameId, jSONObject.toString());
        } catch (JSONException e) {
            // Malformed stored JSON logs a warning and leaves the stored data unchanged.
            Logger.warn("WFDefaultGameCenter", String.format("Unable to update game data with nudge information: %s", new Object[]{e}));
        }
    }

    public void notifyNudged(int i, Void result) {
        if (this.callback != null) {
            this.callback.onComplete(result);
        }
    }
}
