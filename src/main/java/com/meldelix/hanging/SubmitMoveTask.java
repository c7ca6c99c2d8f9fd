/*
 * Holds the data for one move, from game, turn and letter to timing and flags, and lets
 * SubmitMoveRequest turn it into a POST. It parses the server's "move" object back into a WFMove.
 * An HTTP 412 reply is mapped to an invalid-move error instead of the default mapping.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFMove;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SubmitMoveTask extends WebServiceTask<WFMove> {
    /**
     * This map is never null after construction and always holds platform=android.
     */
    Map<String, String> extraParams;
    int gameId;
    int guessCount;
    int turnNumber;
    int wrongGuesses;
    int remainingLives;
    String letter;
    long lastMoveId;
    int timeLeft;
    int elapsedTime;
    int flags;

    public SubmitMoveTask(Context context, int gameId, int guessCount, int turnNumber, int wrongGuesses, int lives, String letter, long lastMoveId, int timeLeft, int elapsedTime, int flags, Map<String, String> extraParams, Callback4<WFMove> callback)
    {
        super(context, callback);

        this.gameId = gameId;
        this.guessCount = guessCount;
        this.turnNumber = turnNumber;
        this.wrongGuesses = wrongGuesses;
        // The constructor argument named lives is stored as remainingLives.
        this.remainingLives = lives;
        this.letter = letter;
        this.lastMoveId = lastMoveId;
        this.timeLeft = timeLeft;
        this.elapsedTime = elapsedTime;
        this.flags = flags;
        this.extraParams = extraParams;

        // A null map is replaced by an empty one so that the platform entry can always be added. A
        // map passed in by the caller is changed in place and keeps that entry afterwards.
        if(this.extraParams == null)
            this.extraParams = new HashMap<String, String>();

        this.extraParams.put("platform", "android");
    }

    @Override
    protected TaskParameters createParameters()
    {
        return new SubmitMoveRequest(this);
    }

    @Override
    protected WFMove parseJsonObject(JSONObject jsonObject)
    {
        // optJSONObject returns null when the reply has no "move" object, and that null is passed
        // on to parseMove.
        return ServiceLocator2.getApiResponseParser().parseMove(jsonObject.optJSONObject("move"));
    }

    @Override
    protected ErrorCode2 mapErrorCode2(int statusCode)
    {
        // Status 412 becomes InvalidMove, and every other code uses the base class mapping.
        if(statusCode == 412)
            return ErrorCode2.InvalidMove;
        return super.mapErrorCode2(statusCode);
    }
}
