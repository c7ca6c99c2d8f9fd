/*
 * Task that creates a game and returns the parsed WFGame. The JSON reply is parsed together with
 * the current user's id, taken from the inherited user field.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateGameTask extends WebServiceTask<WFGame>
{
    //vars
    final long opponentId;
    final String createKey;

    public CreateGameTask(Context context, long opponentId, String createKey, Callback4<WFGame> callback)
    {
    	super(context, callback);

    	this.opponentId = opponentId;
    	this.createKey = createKey;
    }

	@Override
	protected TaskParameters createParameters()
	{
		return new CreateGameParameters(this);
	}

	@Override
	protected WFGame parseJsonObject(JSONObject json) throws JSONException
	{
		return ServiceLocator2.getApiResponseParser().parseGame(json, user.getUserId());
	}

	/**
	 * Maps 412 to TooManyGames and 409 to ServiceTooManyGames; every other code falls back to the
	 * base mapping, so callers can tell the two limits apart.
	 */
	@Override
	protected ErrorCode2 mapErrorCode2(int errorCode)
	{
		if (errorCode == 412)
			return ErrorCode2.TooManyGames;
		else if (errorCode == 409)
			return ErrorCode2.ServiceTooManyGames;
		else
			return super.mapErrorCode2(errorCode);
	}
}
