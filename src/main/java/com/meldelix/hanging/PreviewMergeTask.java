/*
 * Previews an account merge from the supplied login, password and token2, and returns the two
 * accounts the server lists. Each account is built from only its id, login and name. Status 401
 * and 412 are both reported as ValidationFailed, and other codes go to the shared mapping.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviewMergeTask extends WebServiceTask<List<WFUser>>
{
    String login;
    String password;
    String token2;

    public PreviewMergeTask(Context context, String login, String password, String token2,
        Callback4<List<WFUser>> callback)
    {
        super(context, callback);
        this.login = login;
        this.password = password;
        this.token2 = token2;
    }

    @Override
    protected TaskParameters createParameters()
    {
        return new PreviewMergeRequestBuilder(this);
    }

    @Override
    protected ArrayList<WFUser> parseJsonArray(JSONArray object) throws JSONException
    {
        // The reply must hold at least two objects, each with id, login and name; otherwise a
        // JSONException is thrown. Entries after index 1 are ignored.
        JSONObject user1 = (JSONObject)object.get(0);
        long id1 = user1.getLong("id");
        String login1 = user1.getString("login");
        String name1 = user1.getString("name");
        // Every other WFUser field gets a fixed value: nulls, -1, false, and the string 0 for one
        // field.
        WFUser a1 = new WFUser(id1, login1, name1, null, null, null, null, String.valueOf(0), null, null, null, null, null, null, null,
            -1, null, false, null);

        JSONObject user2 = (JSONObject)object.get(1);
        long id2 = user2.getLong("id");
        String login2 = user2.getString("login");
        String name2 = user2.getString("name");
        WFUser a2 = new WFUser(id2, login2, name2, null, null, null, null, String.valueOf(0), null, null, null, null, null, null, null,
            -1, null, false, null);

        // The list always has exactly two entries, in the server's order.
        ArrayList<WFUser> accounts = new ArrayList<WFUser>(2);
        accounts.add(a1);
        accounts.add(a2);

        return accounts;
    }

    @Override
    protected ArrayList<WFUser> parseJsonObject(JSONObject object)
    {
        // It's illegal for JSON Obj to be returned
        assert(false) : "JSON Obj not supported by service";
        return null;
    }

    @Override
    protected ErrorCode2 mapErrorCode2(int code)
    {
        // A 401 becomes ValidationFailed rather than UnauthorizedAccess, so wrong merge
        // credentials never trigger the deauthorization broadcast in onCleanup.
        if (code == 401 || code == 412)
        {
            return ErrorCode2.ValidationFailed;
        }
        else
        {
            return super.mapErrorCode2(code);
        }
    }
}
