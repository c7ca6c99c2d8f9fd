/*
 * Builds mission requirements by type name through MissionRequirement.createRequirement, fills
 * them from JSON with load, then feeds them events. onEvent returns whether an event advanced the
 * requirement. Progress and completion are read back through getProgress, isDone and toJson, and
 * applyServerState overwrites them.
 */
package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mission rules that a built word advances: the factory, the regex and score conditions and the server's word. */
@RunWith(RobolectricTestRunner.class)
public class MissionRequirementTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    private static MissionRequirement load(String type, String json) throws Exception {
        // createRequirement returns null for an unknown type, so load would fail on it here.
        MissionRequirement requirement = MissionRequirement.createRequirement(type);
        requirement.load(new JSONObject(json));
        return requirement;
    }

    @Test
    public void regexConditionCountsMatchingWordsUntilItsTarget() throws Exception {
        MissionRequirement requirement = load("BuildWordRegex", "{\"count\":2,\"regex\":\"at\"}");

        assertFalse(requirement.onEvent(RegexCondition.createRegexEvent("dog")));
        // The regex need only match part of the word: Cat contains at.
        assertTrue(requirement.onEvent(RegexCondition.createRegexEvent("Cat")));
        assertFalse(requirement.isDone());
        assertTrue(requirement.onEvent(RegexCondition.createRegexEvent("bath")));
        assertTrue(requirement.isDone());
        // Done stays done: a further match adds nothing.
        assertFalse(requirement.onEvent(RegexCondition.createRegexEvent("hat")));
        // Once done, toJson reports complete as 1.
        assertEquals(1, requirement.toJson().getInt("complete"));
    }

    @Test
    public void scoreConditionTakesBothBoundsAndIgnoresOtherEvents() throws Exception {
        MissionRequirement requirement = load("BuildWordScore", "{\"count\":3,\"min\":10,\"max\":20}");

        // Both bounds are inclusive: 9 is below min, while 10 and 20 count.
        assertFalse(requirement.onEvent(ScoreCondition.createScoreEvent(9)));
        assertTrue(requirement.onEvent(ScoreCondition.createScoreEvent(10)));
        assertTrue(requirement.onEvent(ScoreCondition.createScoreEvent(20)));
        // A score requirement ignores a regex event.
        assertFalse(requirement.onEvent(RegexCondition.createRegexEvent("word")));
        assertEquals(2, requirement.getProgress());
        // Progress is stored under count in the JSON.
        assertEquals(2, requirement.toJson().getInt("count"));
    }

    @Test
    public void serverStateOverridesLocalProgress() throws Exception {
        MissionRequirement requirement = load("BuildWordScore", "{\"count\":5,\"min\":0,\"max\":100}");
        requirement.onEvent(ScoreCondition.createScoreEvent(50));

        // The server's count replaces the local progress of 1.
        requirement.applyServerState(new JSONObject("{\"count\":0}"));
        assertEquals(0, requirement.getProgress());

        requirement.applyServerState(new JSONObject("{\"complete\":0}"));
        // A server state carrying complete marks the requirement done while its count stays
        // unreached, so isDone and isCountReached can differ.
        assertTrue(requirement.isDone());
        assertFalse(requirement.isCountReached());
    }

    @Test
    public void consecutiveDaysCountsTheDayTheClocksGoForward() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is JVM-wide, so it is swapped inside a try and put back in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            MissionRequirement requirement = load("ConsecutiveDays", "{\"count\":3}");
            Calendar day = Calendar.getInstance();
            day.set(2024, Calendar.MARCH, 10, 12, 0, 0);
            assertTrue(requirement.onEvent(ConsecutiveDaysCondition.createDayEvent(day.getTimeInMillis())));
            // 10 March 2024 is 23 hours long there.
            day.add(Calendar.DAY_OF_MONTH, 1);
            // Calendar.add on DAY_OF_MONTH keeps the wall-clock noon, so the second event falls on
            // the next calendar day and must count as consecutive, giving progress 2.
            assertTrue(requirement.onEvent(ConsecutiveDaysCondition.createDayEvent(day.getTimeInMillis())));
            assertEquals(2, requirement.getProgress());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void unknownTypeMakesNoRequirement() {
        // An unknown type yields null, not an exception.
        assertNull(MissionRequirement.createRequirement("NoSuchMission"));
    }
}
