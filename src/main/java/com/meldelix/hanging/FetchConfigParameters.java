/*
 * Describes the GET with no body that loads the game's remote configuration. Unlike the other
 * requests, its URL comes from GameApplication and is derived from the game title for the task's
 * context; a JSON reply is expected.
 */
package com.meldelix.hanging;

class FetchConfigParameters extends TaskParameters
{
	//vars
    final FetchConfigTask task;

    FetchConfigParameters(FetchConfigTask task)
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
        //get the title
        String title = GameApplication.getGameTitleFor(task.context);

        //build the url
        return GameApplication.buildUrlFor(task.context, title);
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
