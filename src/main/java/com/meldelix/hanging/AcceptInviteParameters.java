/*
 * Describes the HTTP request for AcceptInviteTask: a GET with no body to the task's own path under
 * the configured server URL, with no query parameters and no response payload expected.
 */
package com.meldelix.hanging;

class AcceptInviteParameters extends TaskParameters
{
	//vars
	final AcceptInviteTask task;

	AcceptInviteParameters(AcceptInviteTask task)
	{
		super(task);

		this.task = task;
	}

	@Override
	public String getUrl()
	{
		return task.buildUrl(
				ServiceLocator.getConfigStore().getString("ServerUrl",
				"http://localhost"), task.path, null);
	}

	@Override
	public PayloadType getBodyType()
	{
		return null;
	}

	@Override
	public PayloadType getResponseType()
	{
		return PayloadType.None;
	}

	@Override
	public String getBody()
	{
		return null;
	}

	@Override
	public String getMethod()
	{
		return "GET";
	}
}
