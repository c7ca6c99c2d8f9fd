/*
 * Abstract base with empty scroll callbacks, so subclasses override only the ones they need.
 */
package com.meldelix.hanging;

import android.support.v7.widget.RecyclerView;

public abstract class RecyclerScrollListener
{
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
