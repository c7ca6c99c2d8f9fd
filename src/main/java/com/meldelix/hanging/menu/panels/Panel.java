package com.meldelix.hanging.menu.panels;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meldelix.hanging.R;

/**************************************************************************************************
 * 
 * Class used to manage loading all of the different panel views.  Uses the pointer to the View
 * class in the view implementation so if there are references to this they will need to be 
 * redone in the implementation.  This is just to simplify code and make it easier to manage.
 * 
 * 
 *************************************************************************************************/

public class Panel
{
	//Toggle headers
	public static final int YOUR_MOVE_HEADER = 1;
	public static final int THEIR_MOVE_HEADER = 2;
	public static final int GAME_OVER_HEADER = 3;
	public static final int ACCOUNT_SETTINGS = 4;
	public static final int CREATE_GAME = 6;
	public static final int COPYRIGHT = 7;
	public static final int WAITING_FOR_MOVES = 8;
	public static final int SUPPORT_QUESTION_MARK = 9;
	public static final int WELCOME_TO_WWF = 10;
	public static final int FACEBOOK_CONTACTS = 11;
	public static final int FACEBOOK_CONTACTS_PANEL = 12;
	public static final int FACEBOOK_CONTACTS_DIVIDER = 13;
	public static final int SETTINGS = 14;
	public static final int TWITTER = 15;
	
	public ImageView mLogo;
	public ImageView mSupport;
	
	/**
	 * Stays null for types the base constructor does not inflate, until a subclass assigns it.
	 */
	protected View mView;
	protected int mType;
	
	/**
	 * Only the header and button types in the switch are inflated here. Every other type leaves
	 * mView null, so the subclass constructor must set it after calling super. Inflating with a
	 * non-null root attaches the layout to rl and returns rl.
	 */
	public Panel(Context parent, int type)
	{
		mType = type;
		RelativeLayout rl = new RelativeLayout(parent);
		LayoutInflater li = LayoutInflater.from(parent);
		
		switch (mType)
		{
			case Panel.WAITING_FOR_MOVES: 
				mView = li.inflate(R.layout.waiting_for_moves_panel, rl);
				break;
				
			case Panel.ACCOUNT_SETTINGS:
				mView = li.inflate(R.layout.account_settings_button, rl);
				break;
				
			case Panel.CREATE_GAME:
				mView = li.inflate(R.layout.create_game_button, rl);
				break;
				
			case Panel.SETTINGS:
				mView = li.inflate(R.layout.settings_button, rl);
				break;
				
			case Panel.YOUR_MOVE_HEADER:
				mView = li.inflate(R.layout.your_move_header, rl);
				break;
				
			case Panel.THEIR_MOVE_HEADER:
				mView = li.inflate(R.layout.their_move_header, rl);
				break;
				
			case Panel.GAME_OVER_HEADER:
				mView = li.inflate(R.layout.game_over_header, rl);
				break;
		}
	}
	
	/**--------------------------------------------------------------------------------------------
	 * Returns the view that the panel manages
	----------------------------------------------------------------------------------------------*/
	public View getView()
	{
		return(mView);
	}
	
	/**--------------------------------------------------------------------------------------------
	 * Defaults to false, if you want this to be true add lines in the game panel that return true
	 * for this
	----------------------------------------------------------------------------------------------*/
	public boolean isAGamePanel()
	{
		return(false);
	}
	
	/**--------------------------------------------------------------------------------------------
	 * Returns the panel type
	----------------------------------------------------------------------------------------------*/
	public int getType()
	{
		return(mType);
	}
	
	/**--------------------------------------------------------------------------------------------
	 * Returns the app version name
	----------------------------------------------------------------------------------------------*/
	public String getAppVersion(Context c)
	{
		String version = "4.04"; //fallback if the package info can't be read
		
		try
		{
			PackageInfo pInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			version = pInfo.versionName;
		}
		catch (Exception e)
		{
			//keep the fallback version
		}
		
		return(version);
	}
}
