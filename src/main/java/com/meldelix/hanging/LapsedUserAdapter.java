/*
 * ListView adapter that renders each user from a DataSource as a row holding an avatar, a "play
 * with" line, a last-played line and a checkbox. getView inflates and styles a row only once. It
 * caches that row's child views in a LapsedUserViewHolder stored as a keyed tag, then on every
 * bind wires a fresh LapsedUserCheckListener for the position and fills in text and icon. A
 * Facebook profile picture is used when the Facebook session is logged in and the user's Facebook
 * id is valid. Otherwise an initial letter and initials are drawn over a blank image.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.Date;

/**
 * The Adapter for displaying users in the lapsed user flow
 * 
 *
 */
public class LapsedUserAdapter extends BaseAdapter
{
	/**
	 * getCount treats null as an empty list, but getItem, getItemId and getView call it directly,
	 * so it must be set before the list asks for rows.
	 */
	private DataSource dataSource;
	protected final Context context;
	
	/**
	 * Passed as the listener to the asynchronous profile-picture load. It stays null unless
	 * setImageCache is called.
	 */
	private ImageLoadListener imageCache;
	/**
	 * Created lazily on the first initials bind and then reused for every row.
	 */
	private Typeface typeface;
	
	/**
	 * Package-private so LapsedUserCheckListener can read it when a check changes. A null value
	 * means changes are dropped.
	 */
	OnPlayWithCheckedListener checkListener;
	
	public LapsedUserAdapter( Context context )
	{
		this.context = context;
	}
	
	public void setCheckListener( OnPlayWithCheckedListener checkListener )
	{
		this.checkListener = checkListener;
	}

	public void setImageCache( ImageLoadListener imageCache )
	{
		this.imageCache = imageCache;
	}
	
	public void setDataSource( DataSource dataSource )
	{
		this.dataSource = dataSource;
	}
	
	@Override
	public int getCount()
	{
		if ( dataSource == null )
		{
			return 0;
		}
		
		return dataSource.getCount();
	}

	@Override
	public Object getItem( int position )
	{
		return dataSource.getUser( position );
	}

	@Override
	public long getItemId( int position )
	{
		WFUser user = dataSource.getUser( position );
		// Gives 0 as the id when no user exists at the position.
		return ( user != null ) ? user.getUserId() : 0;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		if ( convertView == null )
		{
			convertView = LayoutInflater.from( context ).inflate( LayoutResourceIds.lapsed_user_cell, null );

			LapsedUserViewHolder holder = new LapsedUserViewHolder();
			holder.iconView = ( ImageView )convertView.findViewById( ViewIds.image_icon_background );
			holder.playWithView = ( TextView )convertView.findViewById( ViewIds.text_play_with );
			holder.playedWhenView = ( TextView )convertView.findViewById( ViewIds.text_played_when );
			holder.letterView = ( TextView )convertView.findViewById( ViewIds.text_letter );
			holder.valueView = ( TextView )convertView.findViewById( ViewIds.text_value );
			holder.playWithCheckBox = ( CheckBox ) convertView.findViewById( ViewIds.play_with_checkbox );

			// The holder is stored under a keyed tag, which leaves the view's unkeyed tag free.
			convertView.setTag( IntegerResourceIds.tag_view_holder, holder );
			
			// Style text
			{
				// Styles resolve through an override lookup with a built-in default. They are
				// applied only on inflation, because recycled rows keep them.
				holder.playWithView.setTextAppearance( context, ImageOverrides.getInstance().getOverrideOrDefault( LapsedUserImages.LapsedUserTextStylePlayWith, StyleStringResourceIds.default_lapsed_user_play_with ) );
				holder.playedWhenView.setTextAppearance( context, ImageOverrides.getInstance().getOverrideOrDefault( LapsedUserImages.LapsedUserTextStylePlayedSince, StyleStringResourceIds.default_lapsed_user_played_since ) );	
			}
			
			// Checkbox style
			{
				holder.playWithCheckBox.setButtonDrawable( ImageOverrides.getInstance().getOverrideOrDefault( LapsedUserImages.LapsedUserCheckBox, DrawableIds.lapsed_user_checkbox ) );
			}
		}
		
		LapsedUserViewHolder holder = ( LapsedUserViewHolder )convertView.getTag( IntegerResourceIds.tag_view_holder );
		WFUser user = dataSource.getUser( position );
		
		// A new listener is made on every bind so that a recycled row reports its current
		// position, not the one it had when first inflated.
		CompoundButton.OnCheckedChangeListener check = new LapsedUserCheckListener( this, position );
		holder.playWithCheckBox.setOnCheckedChangeListener( check );
		
		// When getUser returns null, the text and icon setters are all skipped.
		if ( user != null )
		{
			boolean showFacebookIcon = ServiceLocator.getFacebookFacade().isLoggedIn() && FacebookUser.isValidId( user.getFacebookId() );
			bindIconAndPlayer( holder, user, showFacebookIcon );
			holder.playWithView.setText( buildPlayWithText( user, showFacebookIcon ) );
			holder.playedWhenView.setText( buildPlayedWhenText( user, showFacebookIcon ) );
		}
		
		return convertView;
	}

	/**
	 * Returns an empty string when context is null instead of throwing.
	 */
	private String getStringRes( int id )
	{
		if ( context != null )
		{
			return context.getString( id );
		}
		
		return "";
	}
	
	/**
	 * Joins the resource text and the name with one space. For example, a resource text of "Play"
	 * and the name "Ann" give "Play Ann".
	 */
	protected String buildPlayWithText( WFUser user, boolean useFacebook )
	{
		String name = useFacebook ? user.getFacebookName() : user.getDisplayName();
		String txtPlay = getStringRes( StringResourceIds.txt_lapsed_user_play );
		
		return txtPlay + " " + name;
	}
	
	/**
	 * Buckets elapsed milliseconds: under 86,400,000 is today, under 172,800,000 is yesterday, and
	 * under 604,800,000 is this week. Anything older, or a null date, falls back to recently. For
	 * example, 30 hours is 108,000,000 ms, which fails the first test and passes the second, so
	 * the result is yesterday.
	 */
	protected String buildPlayedWhenText( WFUser user, boolean useFacebook )
	{
		String name = useFacebook ? user.getFacebookName() : user.getDisplayName();
		Date lastActiveTime = user.getLastGameActiveDate();
		
		if ( lastActiveTime != null )
		{
			long lastActiveDate = lastActiveTime.getTime();
			
			// The clock is read again in each branch. All the products fit in an int, since seven
			// days is 604,800,000.
			if ( System.currentTimeMillis() - lastActiveDate < 1000 * 60 * 60 * 24 )
			{
				return name + " " + getStringRes( StringResourceIds.txt_lapsed_user_played_today );
			}
			else if ( System.currentTimeMillis() - lastActiveDate < 1000 * 60 * 60 * 24 * 2 )
			{
				return name + " " + getStringRes( StringResourceIds.txt_lapsed_user_played_yesterday );
			}
			else if ( System.currentTimeMillis() - lastActiveDate < 1000 * 60 * 60 * 24 * 7 )
			{
				return name + " " + getStringRes( StringResourceIds.txt_lapsed_user_played_this_week );
			}
		}
		
		return name + " " + getStringRes( StringResourceIds.txt_lapsed_user_played_recently );
	}

	private void bindIconAndPlayer( LapsedUserViewHolder holder, WFUser user, boolean useFacebook )
	{
		// Initials are always bound first; in Facebook mode this call only hides them.
		bindInitials( user, useFacebook, holder.letterView, holder.valueView ); // Set initials to be displayed by default
		
		if ( useFacebook )
		{
			boolean refreshFriends = ServiceLocator.getFeatureStore().isFeatureEnabled( "fb-refresh-friends-on-load" );
			// Yields a bitmap now when one is available. When it returns null, the icon view keeps
			// whatever image it already showed.
			Bitmap bitmap = ServiceLocator.getFacebookFacade().loadProfilePictureAsync( context, user.getFacebookId(), refreshFriends, false, imageCache );
				
			if ( bitmap != null )
			{
				holder.iconView.setImageBitmap( RoundedBitmapUtils.roundBitmap( bitmap, true ) );
			}
			
			// The Facebook id is stored as the icon view's tag. The other branch sets the tag to
			// null so a recycled view no longer carries an old id.
			holder.iconView.setTag( user.getFacebookId() ); 
		}
		else
		{
			holder.iconView.setImageResource( ImageOverrides.getInstance().getOverrideOrDefault( LapsedUserImages.LapsedUserIconImage, DrawableIds.letterblank_shadow ) );
			holder.iconView.setTag( null ); 
		}
	}
	
	private void bindInitials( WFUser user, boolean useFacebook, TextView letterView, TextView valueView )
	{
		if ( useFacebook )
		{
			// Hide initials view group
			letterView.setVisibility( View.INVISIBLE );
			valueView.setVisibility( View.INVISIBLE );
		}
		else
		{
			// Show initials view group
			letterView.setVisibility( View.VISIBLE );
			valueView.setVisibility( View.VISIBLE );
									
			// Initials font
			if ( typeface == null )
			{
				typeface = Typeface.createFromAsset( context.getApplicationContext().getAssets(), "HelveticaAndBold.ttf" );
			}
						
			if ( user != null )
			{
				String name = user.getDisplayName();
					
				// "?" is shown as the letter when the display name is null or empty.
				String contentValue = "?";
				String initialValue = "";
				
				if ( name != null && name.length() > 0 )
				{
					// Takes the first character and upper-cases it, so "ann" becomes "A".
					initialValue = name.substring( 0, 1 ).toUpperCase();
					contentValue = initialValue;
				}
			
				letterView.setTypeface( typeface );
				NameInitialsHelper.W.getLetter();
				letterView.setText( contentValue );
							
				valueView.setTypeface( typeface );
				NameInitialsHelper.W.getValue();
					
				// generate the initials based on the display name
				String initials = "";
					
				// if the name is null, show question marks
				if ( name == null )
				{
					initials = "?";
				}		
				else
				{
					// Falls back to "?" when the helper returns null, just as for a null name.
					NameInitialsHelper playerInitials = NameInitialsHelper.fromName( name );
					initials = playerInitials == null ? "?" : playerInitials.getValue();						
				}
					
				valueView.setText( initials );
			}
		}
	}
}
