/*
 * Adds game-specific handling to the server JSON parser. parseCoinPackage turns a JSON object
 * keyed by user id into public-data entries. parseUserData copies some user-data fields into the
 * current user's custom data, saves that data only when a field was present, and then hands the
 * response to the base parser.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HangingUserData extends ServerJsonParser {

    private static final String TAG = HangingUserData.class.getSimpleName();

    public List<HangingPublicData> parseCoinPackage(JSONObject data) {
        List<HangingPublicData> users = new ArrayList<HangingPublicData>();
        Iterator<String> iter = data.keys();
        while(iter.hasNext()){
            String key = iter.next();
            try {
                JSONObject child = data.getJSONObject(key);
                // Entries whose value is an empty object are skipped. A value that is not an
                // object throws JSONException and is skipped as well.
                if(child.length() > 0) {
                    users.add(new HangingPublicData(Long.valueOf(key), child.optString("balloons"), child.optString("avatar")));
                }
            } catch (JSONException e) {
                continue;
            }
        }

        return users;
    }

    @Override
    public WFUserData parseUserData(JSONObject data) {
        boolean changed = false;
        final WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();
        Map<String, String> custom = user.getCustomData();
        // A user with no custom data gets a new map here, and that map is what gets stored if a
        // field below is present.
        if (custom == null) {
            custom = new HashMap<>();
        }

        // Process values returned on user data
        if (data.has("backgrounds")) {
            custom.put("BackgroundId",data.optString("backgrounds"));
            changed = true;
        }

        if(data.has("hwf_starter_pack")) {
            custom.put("hwf_starter_pack",data.optString("hwf_starter_pack"));
            changed = true;
        }

        if(data.has("install_date")) {
            custom.put("install_date",data.optString("install_date"));
            changed = true;
        }

        // Saving only on change avoids a store write when none of backgrounds, hwf_starter_pack or
        // install_date is in the response.
        if (changed) {
            ServiceLocator2.getDataStore().updateUserCustomData(user.getUserId(), custom);
        }

        return super.parseUserData(data);
    }
}
