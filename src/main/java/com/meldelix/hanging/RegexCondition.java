/*
 * A mission requirement that adds 1 to progress for each regex event whose text matches a pattern
 * read in load.
 */
package com.meldelix.hanging;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegexCondition extends MissionRequirement {

    private String regex;

    public static RegexCondition createRequirement(String eventName) {
        return ("BuildWordRegex".equals(eventName)) ? new RegexCondition() : null;
    }

    public static RegexEvent createRegexEvent(String text) {
        return new RegexEvent(text);
    }

    private RegexCondition() {
    }

    @Override
    public void load(JSONObject json) {
        super.load(json);
        // onEvent compiles this pattern again on every call.
        regex = json.optString("regex");
    }

    @Override
    public boolean onEvent(MissionEvent event) {
        boolean success = false;
        if (!isDone() && matchesOwner(event) && regex != null) {
            RegexEvent e = (RegexEvent)event;
            String text = e.text;
            // find succeeds on a match anywhere in the text, ignoring case, so the pattern qu
            // counts for SQUID. An invalid pattern makes Pattern.compile throw
            // PatternSyntaxException out of onEvent.
            success = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(text).find();
            if (success) {
                addProgress(1);
            }
        }
        return success;
    }

}
