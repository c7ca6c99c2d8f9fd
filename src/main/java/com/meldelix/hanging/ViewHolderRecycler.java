/*
 * Result callback that makes a finished holder recyclable again, clears its shadow links, and
 * detaches its item view when it should not stay a child.
 */
package com.meldelix.hanging;

import android.support.v7.widget.RecyclerView;

public class ViewHolderRecycler implements ResultCallback {
	final RecyclerView recyclerView;

	ViewHolderRecycler(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	@Override
	public void onResult(ChildViewHolder childViewHolder) {
		childViewHolder.setIsRecyclable(true);

		if (childViewHolder.mShadowedHolder != null && childViewHolder.mShadowingHolder == null) {
			childViewHolder.mShadowedHolder = null;
		}
		// ViewHolder is no longer shadowed
		childViewHolder.mShadowingHolder = null;
		if(!childViewHolder.shouldBeKeptAsChild()) {
			// The detached view is removed only when it was not an animating view and is
			// temporarily detached.
			if (!recyclerView.removeAnimatingView(childViewHolder.itemView) && childViewHolder.isTmpDetached()) {
				recyclerView.removeDetachedView(childViewHolder.itemView, false);
			}
		}

	}
}
