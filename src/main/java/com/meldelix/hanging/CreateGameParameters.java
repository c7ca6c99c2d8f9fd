/*
 * Builds the POST to games that creates a new game. The token, creation type and optional opponent
 * go into the query string, while the create key becomes a JSON body built by the shared response
 * parser.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

class CreateGameParameters extends TaskParameters
{
    //vars
    final CreateGameTask task;

    CreateGameParameters(CreateGameTask task)
    {
        super(task);

        this.task = task;
    }

    @Override
    public String getMethod()
    {
        return "POST";
    }

    @Override
    public String getUrl()
    {
    	Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("game_type", task.getToken());
        parameters.put("create_type", task.getCreationType().zTrackString());

        // Only a positive opponentId is sent; 0 or a negative value omits opponent_id, so the
        // request names no opponent.
        if (task.opponentId > 0)
        {
        	parameters.put("opponent_id", "" + task.opponentId);
        }

        return task.buildUrl(ServiceLocator.getConfigStore().getString(
                "ServerUrl", "http://localhost"),
	            "games",
	            parameters);
    }

	@Override
	public PayloadType getBodyType()
	{
		return PayloadType.JSON;
	}

	@Override
	public String getBody()
	{
		return ServiceLocator2.getApiResponseParser().buildCreateGameBody(task.createKey);
	}

	@Override
	public PayloadType getResponseType()
	{
		return PayloadType.JSON;
	}
}
