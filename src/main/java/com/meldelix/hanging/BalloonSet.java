/*
 * Named config entry holding exactly five balloon styles, read from the JSON keys balloon1 to
 * balloon5. Parsing stops at the first missing or malformed entry, and default styles then fill
 * the list, so getBalloons always returns five items.
 */
package com.meldelix.hanging;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BalloonSet extends ConfigEntry {

    private final List<BalloonStyle> balloons;

    public BalloonSet(String name, String id, JSONObject data) {
       super(name, id);

       balloons = new ArrayList<>(5);

        if (data != null) {
           try {
               // A JSONException or NumberFormatException keeps the styles already added; e.g. if
               // balloon3 is missing, balloon1 and balloon2 are kept and three defaults follow.
               balloons.add(new BalloonStyle(data.getJSONObject("balloon1")));
               balloons.add(new BalloonStyle(data.getJSONObject("balloon2")));
               balloons.add(new BalloonStyle(data.getJSONObject("balloon3")));
               balloons.add(new BalloonStyle(data.getJSONObject("balloon4")));
               balloons.add(new BalloonStyle(data.getJSONObject("balloon5")));
           } catch (JSONException|NumberFormatException ignore) {
           }
       }

       // Pad incase we didn't load five balloons out of json
       for (int idx = balloons.size(); idx < 5; idx++) {
           balloons.add(new BalloonStyle(null));
       }

    }

    /** Returns the balloon styles */
    public List<BalloonStyle> getBalloons() { return balloons; }

}
