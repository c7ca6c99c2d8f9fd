/*
 * Wraps the Twitter layout as a panel, replacing whatever view the Panel constructor inflated for
 * type with twitter_panel.
 */
package com.meldelix.hanging.menu.panels;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.meldelix.hanging.R;

public class TwitterPanel extends Panel
{
	public TwitterPanel(Context parent, int type)
	{
		super(parent, type);
		RelativeLayout rl = new RelativeLayout(parent);
		LayoutInflater li = LayoutInflater.from(parent);
		mView = li.inflate(R.layout.twitter_panel, rl);
	}
}
