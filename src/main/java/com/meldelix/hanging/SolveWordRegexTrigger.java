package com.meldelix.hanging;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Fired when the player submits a word that matches a regular expression.
 *
 */
public class SolveWordRegexTrigger extends MissionRequirement {

    private String regex;

    /**
     * Constructor.
     */
    private SolveWordRegexTrigger() { }

    /**
     * Creates the requirement if the given type is "SolveWordRegex".
     * @param type requirement type
     * @return the requirement, or null for any other type
     */
    public static SolveWordRegexTrigger createRequirement(String type) {
        if ("SolveWordRegex".equals(type)) {
            return new SolveWordRegexTrigger();
        }
        return null;
    }

    @Override
    public void load(JSONObject json) {
        super.load(json);
        regex = json.optString("regex");
    }

    @Override
    public boolean onEvent(MissionEvent event) {
        boolean applied = false;
        if (!this.isDone() && matchesOwner(event)
                && (regex != null)) {
            // Assumes every event that passes matchesOwner is a SolveWordEvent. Any other type
            // throws ClassCastException here.
            SolveWordEvent wordEvent = (SolveWordEvent) event;
            String solvedWord = wordEvent.word;
            // The pattern is compiled again on every event. Matching ignores case, so "ABC" and
            // "abc" are treated alike.
            final Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            final Matcher matcher = pattern.matcher(solvedWord);
            // find() is used rather than matches(), so the pattern may hit any part of the word
            // instead of the whole word.
            applied = matcher.find();
            if (applied) {
                addProgress(1);
            }
        }
        return applied;
    }

    /**
     * Shortcut for creating a solved word event.
     * @param word the solved word
     * @return the event
     */
    public static SolveWordEvent wordEvent(String word) {
        return new SolveWordEvent(word);
    }
}
