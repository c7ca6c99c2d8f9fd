/*
 * Tracks one column of a StaggeredGridLayoutManager layout: the views placed in it, in order, plus
 * cached start and end lines and a running size total. The two lines are computed lazily from the
 * first and last view and cached, with Integer.MIN_VALUE meaning not yet known. Every add, remove
 * or clear resets whichever line it may have moved, and shiftCache moves known lines in place.
 * Each added view's layout params point back to this span through tabInfo, which is cleared again
 * on removal.
 */
package com.meldelix.hanging;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import java.util.ArrayList;

public class LaneSpan {

    /**
     * Views currently laid out in this span, in layout order.
     */
    private ArrayList<View> views = new ArrayList<>();

    /**
     * Must be set before any view is added or any line computed, since those steps read its a_7
     * and a_4 members.
     */
    StaggeredGridLayoutManager layoutManager;

    public int spanIndex;

    /**
     * Holds the sum of layoutManager.a_7.c(view) over the views whose params are estimated or
     * decorated; other views add nothing, and clearViews resets it to 0.
     */
    int viewsSize;

    /**
     * Returns the live list rather than a copy, so a caller that changes it bypasses the cache
     * resets done by the add and remove methods.
     */
    public static ArrayList getViews(LaneSpan span) {
        return span.views;
    }

    /**
     * Returns the cached start, else computes it if the span has views, else returns the given
     * default without caching anything. For an empty span, getStartLineOr(5) returns 5 and
     * cachedStart stays Integer.MIN_VALUE.
     */
    public int getStartLineOr(int sentinal) {
        if (cachedStart != Integer.MIN_VALUE) {
            sentinal = cachedStart;
        } else if (views.size() != 0) {
            calculateStart();
            sentinal = cachedStart;
        }
        return sentinal;
    }

    /**
     * Needs at least one view, or views.get(0) throws. When the first view's params are selected
     * and the full-span item for its tab index has b equal to -1, that item's a(spanIndex) is
     * subtracted from the start.
     */
    void calculateStart() {
        View startView = views.get(0);
        CreateGamesLayoutParams lp = getLayoutParams(startView);
        cachedStart = layoutManager.a_7.a(startView);
        if (lp.selected) {
            StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem fullSpanItem = layoutManager.a_4.a_4(lp.getTabIndex());
            if (fullSpanItem != null && fullSpanItem.b == -1) {
                cachedStart -= fullSpanItem.a(spanIndex);
            }
        }
    }

    /**
     * Unlike getStartLineOr, this has no fallback, so on an empty span with no cached start it
     * throws from calculateStart.
     */
    public int getStartLine() {
        if (cachedStart != Integer.MIN_VALUE) {
            return cachedStart;
        }
        calculateStart();
        return cachedStart;
    }

    public int getEndLineOr(int sentinal) {
        if (cachedEnd != Integer.MIN_VALUE) {
            sentinal = cachedEnd;
        } else if (views.size() != 0) {
            calculateEnd();
            sentinal = cachedEnd;
        }
        return sentinal;
    }

    /**
     * Mirrors calculateStart on the last view: a full-span item whose b equals 1 adds its
     * a(spanIndex) to the cached end.
     */
    void calculateEnd() {
        View endView = views.get(views.size() - 1);
        CreateGamesLayoutParams lp = getLayoutParams(endView);
        cachedEnd = layoutManager.a_7.b(endView);
        if (lp.selected) {
            StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem fullSpanItem = layoutManager.a_4.a_4(lp.getTabIndex());
            if (fullSpanItem != null && fullSpanItem.b == 1) {
                cachedEnd += fullSpanItem.a(spanIndex);
            }
        }
    }

    public int getEndLine() {
        if (cachedEnd != Integer.MIN_VALUE) {
            return cachedEnd;
        }
        calculateEnd();
        return cachedEnd;
    }

    /**
     * Integer.MIN_VALUE in either line means not computed, so any real line must differ from it.
     */
    int cachedStart = Integer.MIN_VALUE;

    int cachedEnd = Integer.MIN_VALUE;

    /**
     * @param view
     */
    public void prependView(View view) {

        CreateGamesLayoutParams lp = getLayoutParams(view);

        lp.tabInfo = this;

        views.add(0, view);

        // Prepending can only move the start, so the end is reset only when this view is the only
        // one and therefore also forms the end.
        cachedStart = Integer.MIN_VALUE;
        if (views.size() == 1) {
            cachedEnd = Integer.MIN_VALUE;
        }

        // Only estimated or decorated views count toward viewsSize; both remove methods subtract
        // under the same test, so the total stays balanced.
        if (lp.isEstimated() || lp.isDecorated()) {
            viewsSize += layoutManager.a_7.c(view);
        }
    }

    /**
     * @param view
     */
    public void appendView(View view) {

        CreateGamesLayoutParams lp = getLayoutParams(view);

        lp.tabInfo = this;

        views.add(view);

        cachedEnd = Integer.MIN_VALUE;
        if (views.size() == 1) {
            cachedStart = Integer.MIN_VALUE;
        }

        if (lp.isEstimated() || lp.isDecorated()) {
            viewsSize += layoutManager.a_7.c(view);
        }
    }

    /**
     * Clears the views and caches the current end (append) or start line, shifted by delta,
     * as both start and end, unless that line lies outside the padded area.
     *
     * @param append
     * @param delta
     */
    public void recalculateNextLine(boolean append, int delta) {
        int currentEdge;
        if (append) {
            currentEdge = this.getEndLineOr(Integer.MIN_VALUE);
        } else {
            currentEdge = this.getStartLineOr(Integer.MIN_VALUE);
        }
        // The edge is read before clearing, because clearViews resets both cached lines.
        this.clearViews();
        if (currentEdge != Integer.MIN_VALUE) {

            // Example: append with an end line of 300, a_7.c() returning 100 and a delta of 20
            // stores 320 as both lines. An end line of 50 would instead leave both at
            // Integer.MIN_VALUE after the clear.
            if (!((append && currentEdge < layoutManager.a_7.c()) || (!append &&
                    currentEdge > layoutManager.a_7.b()))) {

                // A delta of Integer.MIN_VALUE means the edge is kept unshifted.
                if (delta != Integer.MIN_VALUE) {
                    currentEdge += delta;
                }
                cachedEnd = currentEdge;
                cachedStart = currentEdge;
            }
        }
    }


    /**
     * Removes all views from this span and resets the cached lines.
     */
    public void clearViews() {
        views.clear();

        invalidateCache();

        viewsSize = 0;
    }

    void invalidateCache() {
        cachedStart = Integer.MIN_VALUE;
        cachedEnd = Integer.MIN_VALUE;
    }

    /**
     * Sets start and end to the same value, as for an empty span placed at that line.
     */
    public void setStart(int start) {
        cachedStart = start;
        cachedEnd = start;
    }

    public void removeLastView() {

        // The span must be non-empty, else remove(-1) throws.
        int endIndex = views.size() - 1;
        View view = views.remove(endIndex);
        CreateGamesLayoutParams lp = getLayoutParams(view);

        lp.tabInfo = null;

        if (lp.isEstimated() || lp.isDecorated()) {
            viewsSize -= layoutManager.a_7.c(view);
        }

        // An endIndex of 0 means the removed view was the only one, so the start line is unknown
        // too.
        if (endIndex == 0) {
            cachedStart = Integer.MIN_VALUE;
        }
        cachedEnd = Integer.MIN_VALUE;

    }

    public void removeFirstView() {
        View view = views.remove(0);
        CreateGamesLayoutParams lp = getLayoutParams(view);

        lp.tabInfo = null;

        // An emptied span also loses its end line; the start is reset in every case because the
        // first view changed.
        if (views.size() == 0) {
            cachedEnd = Integer.MIN_VALUE;
        }

        if (lp.isEstimated() || lp.isDecorated()) {
            viewsSize -= layoutManager.a_7.c(view);
        }

        cachedStart = Integer.MIN_VALUE;
    }

    public int getViewsSize() {
        return viewsSize;
    }

    CreateGamesLayoutParams getLayoutParams(View view) {
        return (CreateGamesLayoutParams) view.getLayoutParams();
    }

    /**
     * Unknown lines stay Integer.MIN_VALUE instead of becoming a real value. For example, a start
     * of 100 with a dt of -30 becomes 70.
     */
    public void shiftCache(int dt) {

        if (cachedStart != Integer.MIN_VALUE) {
            cachedStart += dt;
        }

        if (cachedEnd != Integer.MIN_VALUE) {
            cachedEnd += dt;
        }

    }

}
