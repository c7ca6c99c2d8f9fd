/*
 * Uploads a list of log strings and ignores whatever JSON comes back, always delivering a null
 * result.
 */
package com.meldelix.hanging;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

public class PostLogsTask extends WebServiceTask<Void>
{
    List<String> logs;

    public PostLogsTask(Context context, List<String> logs, Callback4<Void> callback)
    {
        super(context, callback);
        this.logs = logs;
    }

    @Override
    protected TaskParameters createParameters()
    {
        return new PostLogsRequestBuilder(this);
    }

    @Override
    protected Void parseJsonObject(JSONObject object)
    {
        return null;
    }
}
