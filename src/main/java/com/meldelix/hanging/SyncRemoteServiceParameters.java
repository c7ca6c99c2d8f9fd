/*
 * Builds a GET with no body for one game, appending the game id to the games path with no query
 * parameters, and expects JSON back.
 */
package com.meldelix.hanging;

class SyncRemoteServiceParameters extends TaskParameters
{
	//vars
	final SyncRemoteServiceTask task;
	
	SyncRemoteServiceParameters(SyncRemoteServiceTask task)
	{
		super(task);
		
		this.task = task;
	}
	
	@Override
	public String getMethod()
	{
		return "GET";
	}
	
	@Override
	public String getUrl()
	{
		// For a gameId of 42, the path is games/42.
		return task.buildUrl(ServiceLocator.getConfigStore().getString(
				"ServerUrl", 
				"http://localhost"), 
				"games/" + task.gameId,
				null);
	}
	
	@Override
	public PayloadType getBodyType()
	{
		return PayloadType.None;
	}
	
	@Override
	public String getBody()
	{
		return null;
	}
	
	@Override
	public PayloadType getResponseType()
	{
		return PayloadType.JSON;
	}
}
