/*
 * Adds the tutorial page for a given type into this RelativeLayout and logs that it was displayed.
 * TutorialDialog calls inflate() from its constructor with the dialog type; each case inflates its
 * own page layout with this view as the root, so the page becomes a child here.
 */
package com.meldelix.hanging.game.views.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.meldelix.hanging.StatsTracker;
import com.meldelix.hanging.Constants;
import com.meldelix.hanging.R;

/**
 * Custom RelativeLayout class to show header and correct description based on the tutorial type
 */
public class TutorialDialogContentLayout extends RelativeLayout implements Constants {

    /**
     * Both constructors only pass through to RelativeLayout; the two-argument one is the form
     * needed for the view to be created from an XML layout.
     */
    public TutorialDialogContentLayout(final Context context) {
        super(context);
    }

    public TutorialDialogContentLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call appends children, so calling it twice would stack two pages; the types are the
     * same values TutorialDialog maps to tracking names.
     */
    public void inflate(final int dialogType) {
        final Context context = getContext();
        // Only exact matches are handled; any other type, including 32768 and 0, logs nothing and
        // adds nothing.
        switch (dialogType) {
        case 1:
            // Logs the displayed event before inflating, with empty strings in two value slots and
            // null in the last.
            StatsTracker.getInstance().logSessionEvent("flows", "tutorial", "intro", "displayed", "", "", null);
            LayoutInflater.from(context).inflate(R.layout.tutorial_dialog_intro, this);
            break;
        case 2:
            StatsTracker.getInstance().logSessionEvent("flows", "tutorial", "start_game", "displayed", "", "", null);
            LayoutInflater.from(context).inflate(R.layout.tutorial_dialog_start_game, this);
            break;
        case 4:
            StatsTracker.getInstance().logSessionEvent("flows", "tutorial", "create_game", "displayed", "", "", null);
            // Type 4 is logged as create_game but shows the ways_to_play page; event names and
            // layout names do not always match.
            LayoutInflater.from(context).inflate(R.layout.tutorial_dialog_ways_to_play, this);
            break;
        case 8:
            StatsTracker.getInstance().logSessionEvent("flows", "tutorial", "time_to_play", "displayed", "", "", null);
            LayoutInflater.from(context).inflate(R.layout.tutorial_dialog_time_to_play, this);
            break;
        case 16:
            StatsTracker.getInstance().logSessionEvent("flows", "tutorial", "build_word", "displayed", "", "", null);
            LayoutInflater.from(context).inflate(R.layout.tutorial_dialog_build_word, this);
            break;
        case 32:
            StatsTracker.getInstance().logSessionEvent("flows", "tutorial", "score", "displayed", "", "", null);
            LayoutInflater.from(context).inflate(R.layout.tutorial_dialog_points, this);
            break;
        // Type 64 inflates its page but logs no displayed event here, while TutorialDialog still
        // logs continue and exit for it.
        case 64:
            LayoutInflater.from(context).inflate(R.layout.tutorial_dialog_why_am_i_waiting, this);
            break;
        case 128:
            StatsTracker.getInstance().logSessionEvent("flows", "tutorial", "watch_replay", "displayed", "", "", null);
            LayoutInflater.from(context).inflate(R.layout.tutorial_dialog_replay_time, this);
            break;
        case 256:
            StatsTracker.getInstance().logSessionEvent("flows", "tutorial", "solve_word", "displayed", "", "", null);
            LayoutInflater.from(context).inflate(R.layout.tutorial_dialog_word_solving, this);
            break;
        case 512:
            StatsTracker.getInstance().logSessionEvent("flows", "tutorial", "post_solve_warning", "displayed", "", "", null);
            LayoutInflater.from(context).inflate(R.layout.tutorial_dialog_watch_your_balloons, this);
            break;
        case 1024:
            StatsTracker.getInstance().logSessionEvent("flows", "tutorial", "keep_hanging", "displayed", "", "", null);
            LayoutInflater.from(context).inflate(R.layout.tutorial_dialog_keep_hanging_on, this);
            break;
        case 2048:
            StatsTracker.getInstance().logSessionEvent("flows", "tutorial", "get_bonus", "displayed", "", "", null);
            LayoutInflater.from(context).inflate(R.layout.tutorial_dialog_the_bonus_meter, this);
            break;
        case 4096:
            StatsTracker.getInstance().logSessionEvent("flows", "tutorial", "life_lines", "displayed", "", "", null);
            LayoutInflater.from(context).inflate(R.layout.tutorial_dialog_you_have_lifelines, this);
            break;
        // Type 8192 logs the displayed event but adds no children, so the content area stays
        // empty.
        case 8192:
            StatsTracker.getInstance().logSessionEvent("flows", "tutorial", "async_gaming", "displayed", "", "", null);
            break;
        case 16384:
            StatsTracker.getInstance().logSessionEvent("flows", "tutorial", "your_turn", "displayed", "", "", null);
            LayoutInflater.from(context).inflate(R.layout.tutorial_dialog_its_your_turn, this);
            break;
        }
    }
}
