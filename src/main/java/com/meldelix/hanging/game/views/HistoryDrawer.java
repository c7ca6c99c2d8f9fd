/*
 * Slide-down history drawer for the game screen: a list of past actions or rounds, a points bar
 * with its text, and a coin count. The history container and button slide by drawerHeight pixels
 * in 400 ms translate animations, while points changes animate bar width and text for 800 ms,
 * passing through a full bar when the new total is lower. Layout-dependent values are filled in
 * later by posted helper classes through the static setters: barFullWidth stays -1 and
 * drawerHeight 0 until then. An optional DrawerActions listener takes over opening and closing.
 */
package com.meldelix.hanging.game.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.hanging.R;
import com.meldelix.hanging.AnalyticsEvent;
import com.meldelix.hanging.SoundPlayer;
import com.meldelix.hanging.HangingAppConfig;
import com.meldelix.hanging.GameAction;
import com.meldelix.hanging.HistoryAdapter;
import com.meldelix.hanging.HistoryDrawerSizer;
import com.meldelix.hanging.HistoryDrawerAnimationListener;
import com.meldelix.hanging.HistoryDrawerScroller;
import com.meldelix.hanging.PointsTextAnimationListener;
import com.meldelix.hanging.HistoryDrawerClickListener;
import com.meldelix.hanging.HistoryDrawerToggler;
import com.meldelix.hanging.HistoryDrawerPoster;
import com.meldelix.hanging.SetPointsRunnable;
import com.meldelix.hanging.DrawerShowListener;
import com.meldelix.hanging.DrawerAnimationListener;
import com.meldelix.hanging.DrawerHideListener;
import com.meldelix.hanging.DrawerScrollRunnable;
import com.meldelix.hanging.WidthAnimation;
import com.meldelix.hanging.PointsTextAnimation;
import com.meldelix.hanging.DrawerActions;
import com.meldelix.hanging.game.model.HwfRound;
import com.meldelix.hanging.game.views.adapters.HistoryDrawerAdapter;

import java.util.List;

public class HistoryDrawer extends LinearLayout {

    /**
     * Actions adapter attached at construction; once useRoundsAdapter swaps in the rounds adapter,
     * entries added here are no longer the ones on screen.
     */
    private HistoryAdapter adapter;
    private HistoryDrawerAdapter roundsAdapter;
    private ListView listView;
    private ImageView pointsBar;
    private TextView pointsText;
    private TextView coinsText;
    private View historyContainer;

    private View button;

    private DrawerActions listener;

    /**
     * Pixel width of a full points bar; -1 means not yet measured, which setPoints treats as a
     * reason to retry later.
     */
    private int barFullWidth;
    /**
     * Slide distance for the show and hide animations, set through setBottomOffset; while it is 0
     * those animations move nothing.
     */
    private int drawerHeight;

    /**
     * Set through setAnimating; toggleDrawer ignores taps while it is true.
     */
    private boolean animating;
    /**
     * Written under this object's lock in scheduleRefresh and read by other classes through
     * isHistoryRefreshPending.
     */
    private boolean historyRefreshPending;

    public HistoryDrawer(Context context) {
        super(context);

        listener = null;
        barFullWidth = -1;
        drawerHeight = 0;
        animating = false;
        historyRefreshPending = false;
        initViews();
    }

    public HistoryDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);

        listener = null;
        barFullWidth = -1;
        drawerHeight = 0;
        animating = false;
        historyRefreshPending = false;
        initViews();
    }

    private void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.history_drawer, this);
        setOrientation(LinearLayout.VERTICAL);

        historyContainer = findViewById(R.id.HistoryDrawer_historyContainer);
        listView = (ListView)findViewById(R.id.HistoryDrawer_listView);
        listView.setItemsCanFocus(false);
        // Always-scroll transcript mode keeps the newest row in view as entries are added.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new HistoryAdapter(getContext());
        listView.setAdapter(adapter);

        pointsBar = (ImageView)findViewById(R.id.HistoryDrawer_pointsBar);
        pointsText = (TextView)findViewById(R.id.HistoryDrawer_txtPoints);
        coinsText = (TextView)findViewById(R.id.HistoryDrawer_txtCoins);
        // ensure that coins text is always rendered atop points
        coinsText.bringToFront();

        // Posted rather than run now because views have no measured size during construction; the
        // sizer and the toggler run from the UI queue after the constructor returns.
        pointsBar.post(new HistoryDrawerSizer(this));

        button = findViewById(R.id.HistoryDrawer_button);
        button.setOnClickListener(new HistoryDrawerClickListener(this));

        historyContainer.post(new HistoryDrawerToggler(this));
    }

    // Returns the height of the drawer button, or 0 if it is not available
    public int getBottomHeight() {
        // Before layout getHeight is 0, so callers get 0 until the button is measured.
        return button != null && button.getHeight() >= 0 ? button.getHeight() : 0;
    }

    public void setListener(DrawerActions theListener) {
        listener = theListener;
    }

    public void addItems(List<? extends GameAction> entries, boolean forceRefresh) {
        adapter.setEntries(entries, forceRefresh);
    }

    public void addEntry(GameAction entry, boolean forceRefresh) {

        addEntry(entry, forceRefresh, true);
    }

    public void addEntry(GameAction entry, boolean forceRefresh, boolean animated) {

        // Entries the adapter already holds are skipped, so repeating a call adds one row.
        // Animated entries are added as selected and open the drawer; others are added unselected
        // without touching the drawer.
        if (!adapter.containsEntry(entry)) {

            if (animated) {
                adapter.addSelectedEntry(entry, forceRefresh);
                scheduleRefresh();
            }
            else {
                adapter.addEntry(entry, false, forceRefresh);
            }
        }
    }

    private void scheduleRefresh() {
        // The flag is set before showDrawer because, when the history is already visible, the
        // poster runs right away inside showDrawer.
        synchronized (this) {
            historyRefreshPending = true;
        }
        Runnable refreshAfterShow = new HistoryDrawerPoster(this);
        showDrawer(refreshAfterShow);
    }

    /** The old game screen's history: its rounds, two to a row, in the list instead of the actions. */
    public void addWordList(List<? extends HwfRound> rounds) {
        useRoundsAdapter();
        roundsAdapter.addRounds(rounds);
    }

    /** Adds one round and animates it in once its row is shown; a round already listed is ignored. */
    public void addWordToList(HwfRound round) {
        useRoundsAdapter();
        if (!roundsAdapter.hasRound(round)) {
            roundsAdapter.addRound(round);
            // Posted so the animation starts on a later pass of the UI queue, after the list has
            // handled the new row.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    roundsAdapter.animateLastRound(null);
                }
            });
        }
    }

    private void useRoundsAdapter() {
        // Created and attached once; from then on the list shows rounds, and nothing switches it
        // back to the actions adapter.
        if (roundsAdapter == null) {
            roundsAdapter = new HistoryDrawerAdapter(getContext());
            listView.setAdapter(roundsAdapter);
        }
    }

    /** The points text, where scored points fly to. */
    public TextView getBonusTextView() {
        return pointsText;
    }

    public boolean hasPoints() {
        return pointsText != null && pointsText.getText().length() > 0;
    }

    public void setPoints(long points) {

        if (barFullWidth < 0) {
            // Yet to get layout for points bar - post a delayed call to update instead
            pointsBar.postDelayed(new SetPointsRunnable(this, points), 500);
        }
        else {
            // Example: with 1000 XP required per level, 250 points on a 400 px bar gives percent
            // 0.25 and a 100 px bar. Zero or negative points still update the text but hide the
            // bar.
            pointsText.setText(String.format(getContext().getString(R.string.pointsDisplay), points, HangingAppConfig.getLevelUpRequiredXp()));
            if (points <= 0) {
                pointsBar.setVisibility(View.INVISIBLE);
                return;
            }
            double percent = (double)points / (double)HangingAppConfig.getLevelUpRequiredXp();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(percent * barFullWidth), FrameLayout.LayoutParams.WRAP_CONTENT);
            pointsBar.setLayoutParams(params);
            pointsBar.setVisibility(View.VISIBLE);
        }
    }

    public void setBankAmount(long coins) {
        coinsText.setText(String.valueOf(coins));
    }

    public void toggleDrawer() {

        if (!animating) {

            // With a listener, the drawer toggles only while listener.isOpen() is true, and the
            // listener performs the open or close; without one the drawer shows or hides itself.
            // Nothing happens while an animation runs.
            if (listener == null || listener.isOpen()) {

                if (historyContainer.getVisibility() == View.VISIBLE) {

                    // History drawer is showing, close it
                    if (listener != null) {
                        listener.close();
                    }
                    else {
                        hideDrawer();
                    }
                }
                else {
                    // History drawer available, turn it on
                    if (listener != null) {
                        listener.open();
                    }
                    else {
                        showDrawer(null);
                    }
                }
            }
        }
    }

    public void showDrawer(Runnable afterShowing) {

        // When the history is already visible the callback runs at once, on this call; otherwise
        // it goes to the button animation's listener.
        if (historyContainer.getVisibility() == View.VISIBLE) {
            if (afterShowing != null) {
                afterShowing.run();
            }
        }
        else {
            SoundPlayer.getInstance3().playEffect(AnalyticsEvent.SHOW_HISTORY);

            // Container and button both start drawerHeight pixels above their place and slide into
            // it over 400 ms. Fill-before is off for the button, so it is not drawn at the start
            // offset before its animation begins.
            TranslateAnimation slideUp = new TranslateAnimation(0, 0, -drawerHeight, 0);
            slideUp.setDuration(400);
            slideUp.setAnimationListener(new DrawerShowListener(this));

            TranslateAnimation buttonUp = new TranslateAnimation(0, 0, -drawerHeight, 0);
            buttonUp.setDuration(400);
            buttonUp.setFillEnabled(true);
            buttonUp.setFillBefore(false);
            buttonUp.setAnimationListener(new DrawerAnimationListener(this, afterShowing));

            historyContainer.startAnimation(slideUp);
            button.startAnimation(buttonUp);
        }
    }

    public void hideDrawer() {

        if (historyContainer.getVisibility() == View.VISIBLE) {

            SoundPlayer.getInstance3().playEffect(AnalyticsEvent.HIDE_HISTORY);

            // Hides by moving the whole drawer, not just the container, up by drawerHeight;
            // fill-after holds it at that offset once the 400 ms end. Does nothing if the history
            // is not visible.
            TranslateAnimation slideDown = new TranslateAnimation(0, 0, 0, -drawerHeight);
            slideDown.setDuration(400);
            slideDown.setFillEnabled(true);
            slideDown.setFillAfter(true);
            slideDown.setAnimationListener(new DrawerHideListener(this));

            startAnimation(slideDown);
        }
    }

    public void animatePointsUpdate(int oldPoints, int newPoints, Runnable nextEvent) {
        animatePointsBar(nextEvent, oldPoints, newPoints);
        animatePointsText(oldPoints, newPoints);
    }

    private void animatePointsBar(Runnable nextEvent, int oldPoints, int newPoints) {

        // If xp has wrapped level up, interrupt with an animation to full bar
        int maxPointsXp = newPoints;
        // A lower new total means a level was passed: the bar runs to the level requirement, and
        // nextEvent is wrapped so the scroll runnable gets the new total. Example: with 1000
        // required, old 900 and new 150, the bar goes from 900 to 1000 first.
        if (newPoints < oldPoints) {
            maxPointsXp = HangingAppConfig.getLevelUpRequiredXp();
            nextEvent = new DrawerScrollRunnable(this, nextEvent, newPoints);
        }
        // The animation is started on the drawer view, not on pointsBar, which is passed to it
        // along with the full width.
        Animation widthAnim = new WidthAnimation(this, pointsBar, barFullWidth, HangingAppConfig.getLevelUpRequiredXp(), oldPoints, maxPointsXp);
        widthAnim.setDuration(800);

        Animation.AnimationListener anim = new HistoryDrawerAnimationListener(this, nextEvent);

        widthAnim.setAnimationListener(anim);
        startAnimation(widthAnim);
    }

    private void animatePointsText(int oldPoints, int newPoints) {

        HistoryDrawerScroller scroller = null;
        int maxPointsXp = newPoints;
        // Mirrors animatePointsBar: on a wrap the text runs to the level requirement and a
        // listener hands a scroller holding the new total; without a wrap no listener is set.
        if (newPoints < oldPoints) {
            maxPointsXp = HangingAppConfig.getLevelUpRequiredXp();
            scroller = new HistoryDrawerScroller(this, newPoints);
        }
        Animation textAnim = new PointsTextAnimation(this, pointsText, HangingAppConfig.getLevelUpRequiredXp(), oldPoints, maxPointsXp);
        if (scroller != null) {
            textAnim.setAnimationListener(new PointsTextAnimationListener(this, scroller));
        }

        textAnim.setDuration(800);
        pointsText.startAnimation(textAnim);
    }

    /**
     * Static setters used by the posted helper and listener classes; each returns the value it
     * stored.
     */
    public static int setBarFullWidth(HistoryDrawer drawer, int width) {
        drawer.barFullWidth = width;
        return width;
    }

    public static View getHistoryContainer(HistoryDrawer drawer) {
        return drawer.historyContainer;
    }

    public static ImageView getPointsBar(HistoryDrawer drawer) {
        return drawer.pointsBar;
    }

    public static DrawerActions getListener(HistoryDrawer drawer) {
        return drawer.listener;
    }

    public static HistoryAdapter getAdapter(HistoryDrawer drawer) {
        return drawer.adapter;
    }

    /**
     * Start only the text or only the bar animation, for classes outside the drawer.
     */
    public static void animatePoints(HistoryDrawer drawer, int oldPoints, int newPoints) {
        drawer.animatePointsText(oldPoints, newPoints);
    }

    public static void animatePointsBarFor(HistoryDrawer drawer, Runnable nextEvent, int oldPoints, int newPoints) {
        drawer.animatePointsBar(nextEvent, oldPoints, newPoints);
    }

    public static boolean isHistoryRefreshPending(HistoryDrawer drawer) {
        return drawer.historyRefreshPending;
    }

    public static boolean setAnimating(HistoryDrawer drawer, boolean b) {
        drawer.animating = b;
        return b;
    }

    public static int setBottomOffset(HistoryDrawer drawer, int offset) {
        drawer.drawerHeight = offset;
        return offset;
    }

    public static View getButton(HistoryDrawer drawer) {
        return drawer.button;
    }

    public static boolean setHistoryRefreshPending(HistoryDrawer drawer, boolean b) {
        drawer.historyRefreshPending = b;
        return b;
    }
}
