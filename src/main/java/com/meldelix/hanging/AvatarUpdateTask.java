/*
 * Task that carries the avatar, balloon and background choices to save. The constructor stores the
 * game type as the token, and createParameters hands the task to AvatarUpdateRequest, which reads
 * these fields into the request.
 */
package com.meldelix.hanging;

import android.content.Context;

import org.json.JSONObject;

public class AvatarUpdateTask extends HangingTask {

    String avatar;
    String balloons;
    String backgrounds;

    @Override
    protected Object parseJsonObject(JSONObject json) {
        return parseResult(json);
    }

    public AvatarUpdateTask(Context activity, final String gameType, Callback4<Void> callback, String avatar, String balloons, String backgrounds) {
        super(activity, callback);
        setToken(gameType);

        this.avatar = avatar;
        this.balloons = balloons;
        this.backgrounds = backgrounds;
    }

    @Override
    protected TaskParameters createParameters() {
        return new AvatarUpdateRequest(this);
    }

    protected Void parseResult(JSONObject data) {
        // The request declares no response payload, so JSON is not expected here; with assertions
        // off this returns null.
        assert false : "JSON not supported by service";
        return null;
    }
}
