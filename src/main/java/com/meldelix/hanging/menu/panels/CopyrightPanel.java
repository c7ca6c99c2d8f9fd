package com.meldelix.hanging.menu.panels;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.hanging.R;

public class CopyrightPanel extends Panel
{
	public static ImageView mLogo;
	
	public CopyrightPanel(Context parent, int type)
	{
		super(parent, type);
		RelativeLayout rl = new RelativeLayout(parent);
		LayoutInflater li = LayoutInflater.from(parent);
		// Replaces any view the Panel constructor inflated for type; inflate with a root returns
		// that RelativeLayout wrapper.
		mView = li.inflate(R.layout.copyright, rl);
		
		TextView tv = (TextView)mView.findViewById(R.id.textLegal);
		String tmVersionText = parent.getResources().getString(R.string.TRADEMARK) + " <sup><small>TM</small></sup>, version " + getAppVersion(parent);
		tv.setText(TextUtils.concat(Html.fromHtml(tmVersionText), ", ", parent.getResources().getString(R.string.COPYRIGHT)));
		mLogo = (ImageView)mView.findViewById(R.id.imageLogo);
	}
}
