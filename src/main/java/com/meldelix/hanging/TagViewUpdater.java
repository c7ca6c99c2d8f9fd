/*
 * Runnable that applies a loaded bitmap to the game-list views tagged with a given tag. It reaches
 * the list and its adapter through its listener's owner.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

class TagViewUpdater implements Runnable
{
	final GameListImageListener owner;
	final String tag;
	final Bitmap bitmap;

	TagViewUpdater( GameListImageListener owner, String tag, Bitmap bitmap )
	{
		this.owner = owner;
		this.tag = tag;
		this.bitmap = bitmap;
	}

	@Override
	public void run()
	{
		// Apply the bitmap to every view still tagged with this tag
		while (true)
		{
			View view = owner.owner.gamesListView.findViewWithTag( tag );
			if ( view == null)
			{
				break;
			}
			Drawable placeHolder = owner.owner.getContext().getResources().getDrawable( DrawableIds.letterblank_shadow );
			owner.owner.adapter.bindIconPanel( view, bitmap, placeHolder, false, owner.owner.gamesListView.getPositionForView( view ), tag );
			// Clearing the tag is what ends the loop; otherwise findViewWithTag would keep
			// returning the same view.
			view.setTag( null );
		}
	}
}
