/*
 * Adapts a RecyclerView to the ChildHelper interface: child queries pass straight through, and
 * each structural change is paired with the matching attach or detach notification. Adding and
 * removing views go through dispatchChildAttached and dispatchChildDetached. attachView and
 * detachView handle temporary detachment through the view holder's flags, and they reject
 * attaching a child that is not detached or detaching one twice. The hidden-state hooks only
 * forward to the child's view holder.
 */
package com.meldelix.hanging;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerViewChildHelper implements ChildHelper
{
    private final RecyclerView recyclerView;

    public RecyclerViewChildHelper(RecyclerView recyclerViewIn)
    {
        this.recyclerView = recyclerViewIn;
    }

    public int getChildCount()
    {
        return this.recyclerView.getChildCount();
    }

    public void addView(View child, int index)
    {
        this.recyclerView.addView(child, index);
        // The attach notification comes after addView, so the child is already in the hierarchy
        // when it fires.
        this.recyclerView.dispatchChildAttached(child);
    }

    public int indexOfChild(View child)
    {
        return this.recyclerView.indexOfChild(child);
    }

    public void removeViewAt(int index)
    {
        // The child is looked up before removal so the detach notification can still reach it. An
        // empty slot skips the notification, but the removal still runs.
        View child = this.recyclerView.getChildAt(index);
        if (child != null)
        {
            this.recyclerView.dispatchChildDetached(child);
        }
        this.recyclerView.removeViewAt(index);
    }

    public View getChildAt(int offset)
    {
        return this.recyclerView.getChildAt(offset);
    }

    public void removeAllViews()
    {
        // Notifications go out for every child before removeAllViews runs, while getChildAt can
        // still reach them.
        int count = this.getChildCount();
        for (int i = 0; i < count; i++)
        {
            this.recyclerView.dispatchChildDetached(this.getChildAt(i));
        }
        this.recyclerView.removeAllViews();
    }

    public ChildViewHolder getChildViewHolder(View view)
    {
        return RecyclerView.getChildViewHolderInt(view);
    }

    public void attachView(View child, int index, ViewGroup.LayoutParams layoutParams)
    {
        ChildViewHolder vh = RecyclerView.getChildViewHolderInt(child);
        if (vh != null)
        {
            // Reattaching is allowed only for a temporarily detached holder or one marked to be
            // ignored. The flag is cleared before reattaching so the holder counts as attached
            // again.
            if (!vh.isTmpDetached() && !vh.shouldIgnore())
            {
                throw new IllegalArgumentException("Called attach on a child which is not detached: " + vh);
            }
            vh.clearTmpDetachFlag();
        }
        this.recyclerView.attachViewToParent(child, index, layoutParams);
    }

    public void detachView(int index)
    {
        View view = this.getChildAt(index);
        if (view != null)
        {
            ChildViewHolder vh = RecyclerView.getChildViewHolderInt(view);
            if (vh != null)
            {
                // An ignored holder may be detached again; any other holder already flagged as
                // detached is rejected.
                if (vh.isTmpDetached() && !vh.shouldIgnore())
                {
                    throw new IllegalArgumentException("called detach on an already" +
                            " detached child " + vh);
                }
                // mark the holder as temporarily detached
                vh.addFlags(256);
            }
        }
        this.recyclerView.detachViewFromParent(index);
    }

    public void onEnteredHidden(View view)
    {
        ChildViewHolder vh = RecyclerView.getChildViewHolderInt(view);
        if (vh != null)
        {
            vh.onEnteredHiddenState();
        }
    }

    public void onLeftHidden(View view)
    {
        ChildViewHolder vh = RecyclerView.getChildViewHolderInt(view);
        if (vh != null)
        {
            vh.onLeftHiddenState();
        }
    }
}
