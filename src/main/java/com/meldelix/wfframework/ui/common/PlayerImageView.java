/*
 * Draws a player tile showing either the user's rounded Facebook profile picture or a letter and
 * value derived from the display name. setUser must come before display, which asks
 * isImageAvailable whether Facebook is logged in and the user is either the logged-in account or
 * found with a valid id. If so, loadImage shows a cached or loaded bitmap and hides the letters;
 * otherwise showInitials fills the letter views. The view acts as its own ImageLoadListener, and
 * onImageLoaded rounds, caches and shows a delivered picture when its id still matches the user.
 * setupViews rebuilds every subview from the size-specific layout.
 */
package com.meldelix.wfframework.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.hanging.BitmapCache2;
import com.meldelix.hanging.ContactUser;
import com.meldelix.hanging.DimenIds;
import com.meldelix.hanging.DrawableIds;
import com.meldelix.hanging.FacebookManager;
import com.meldelix.hanging.FacebookUser;
import com.meldelix.hanging.ImageLoadListener;
import com.meldelix.hanging.LayoutResourceIds;
import com.meldelix.hanging.NameInitialsHelper;
import com.meldelix.hanging.RoundedBitmapUtils;
import com.meldelix.hanging.ServiceLocator;
import com.meldelix.hanging.SizeCategory;
import com.meldelix.hanging.StyleableIds;
import com.meldelix.hanging.ViewIds;
import com.meldelix.hanging.ViewStyles;
import com.meldelix.wfframework.datamodel.WFUser;

/**
 * A CustomView that displays a user's name and image (or a default image). 
 */
public class PlayerImageView extends RelativeLayout implements ImageLoadListener
{
    /** The internal ImageView used to display the letter tile or Facebook image. */
    private ImageView playerImage;

    /** View used to display first letter of user name */
    private TextView letterText;
    
    /** View used to display letter value of user name */
    private TextView letterValue;
    
    /**
     * Loaded from assets when the view is created, before setupViews applies it to both letter
     * views.
     */
    private Typeface letterTypeface = Typeface.createFromAsset(getContext().getApplicationContext().getAssets(), "HelveticaAndBold.ttf");
    
    /** value to scale the view by */
    private SizeCategory size = SizeCategory.MEDIUM;
    
    /**
     * Rounded copy of the placeholder drawable, rebuilt by each setupViews.
     */
    private Bitmap tileBitmap;
    /**
     * Source of tileBitmap; it must be a BitmapDrawable, since setupViews casts it.
     */
    private int placeholderResId = DrawableIds.tbox_facebook_blank;
    /**
     * Chooses the tile background and the rounding style, and when false also adds the letter
     * padding.
     */
    private boolean shadow = true;
    private boolean showSpinner = false; // not yet implemented
    /**
     * When false, showInitials hides the value view and shows only the letter.
     */
    private boolean showTileValue = true;
    /**
     * Set by setupViews from shadow and applied as the image view's background.
     */
    private int backgroundResId;
    
    /**
     * Optional; without a cache, every loadImage asks the Facebook facade and delivered bitmaps
     * are not kept.
     */
    private BitmapCache2 imageCache;
    
	/**
	 * Must be set before display; onImageLoaded compares its Facebook id with each delivered id.
	 */
	private WFUser user;

    /**
     * Constructor.
     * 
     * @param context The application context.
     * @param attrs The XML attributes.
     */
    public PlayerImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        if (attrs != null)
        {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableIds.PlayerImageView, 0, 0);
            // XML size codes are 1 for small, 2 for medium and 3 for large; 2 is the default when
            // the attribute is absent, and any other number also falls back to medium.
            int sizeType = ta.getInt(StyleableIds.PlayerImageView_size, 2);
            switch (sizeType)
            {
                case 1:
                    size = SizeCategory.SMALL;
                    break;
                case 2:
                    size = SizeCategory.MEDIUM;
                    break;
                case 3:
                    size = SizeCategory.LARGE;
                    break;
                default:
                    size = SizeCategory.MEDIUM;
                    break;
            }
            placeholderResId = ta.getResourceId(StyleableIds.PlayerImageView_placeholder, DrawableIds.tbox_facebook_blank);
            shadow = ta.getBoolean(StyleableIds.PlayerImageView_shadow, true);
            showSpinner = ta.getBoolean(StyleableIds.PlayerImageView_showSpinner, false);
            showTileValue = ta.getBoolean(StyleableIds.PlayerImageView_showTileValue, true);
            // Recycled once all attributes are read, as TypedArray requires.
            ta.recycle();
        }
        // Runs with the XML values, or with the field defaults when attrs is null.
        setupViews();
    }
    
    /**
     * Setter for size
     * 
     * @param size SizeCategory to scale view to
     */
    public void setSize(SizeCategory size)
    {
        this.size = size;
        // Rebuilds the subviews, which drops the current picture and letters, so display has to
        // run again to fill the new views.
        setupViews();
    }
    
    /**
     * Constructor.
     * 
     * @param context The application context.
     */
    public PlayerImageView(Context context)
    {
        this(context, null);
    }
    
    /**
     * Constructor.
     * 
     * @param context The application context.
     * @param attrs The XML attributes.
     */
    public PlayerImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    
    /**
     * Inflates the layout for the current size and sets up the subviews.
     */
    protected void setupViews()
    {
        // Removing the old children first stops a repeated call from stacking a second layout
        // inside this view.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        this.playerImage = (ImageView)findViewById(ViewIds.player_image);
        this.letterText = (TextView)findViewById(ViewIds.letter_text);
        this.letterValue = (TextView)findViewById(ViewIds.letter_value);

        letterText.setTypeface(letterTypeface);
        letterValue.setTypeface(letterTypeface);
        
        if(shadow)
        {
        	backgroundResId = DrawableIds.letterblank_shadow;
        }
        else
        {
        	backgroundResId = DrawableIds.blank_tile;
        }
        playerImage.setBackgroundResource(backgroundResId);
                
        // cook the initial placeholder we're going to load
        Bitmap bitmap = ((BitmapDrawable)getContext().getResources().getDrawable(placeholderResId)).getBitmap();    
        // The placeholder is read as a BitmapDrawable and rounded using the current shadow
        // setting.
        tileBitmap = RoundedBitmapUtils.roundBitmap(bitmap, shadow);
        
        applyPadding();
    }
    
    private void applyPadding()
    {
        // Bottom and left padding stay zero; only top and right come from dimension resources
        // passed through ViewStyles.dpToPx.
        int paddingBottom = 0;
        int paddingRight = 0;
        int paddingTop = 0;
        switch (size)
        {
        case SMALL:
            // With shadow, no padding is set here, and the layout's own padding remains in effect.
            if(shadow == false)
            {
	            paddingTop = ViewStyles.dpToPx(getContext(), (int)getResources().getDimension(DimenIds.player_image_view_tile_small_noshadow_letter_paddingtop));
	            paddingRight = ViewStyles.dpToPx(getContext(), (int)getResources().getDimension(DimenIds.player_image_view_tile_small_noshadow_letter_paddingright));
	            letterText.setPadding(0, paddingTop, paddingRight, paddingBottom);
	            paddingTop = ViewStyles.dpToPx(getContext(), (int)getResources().getDimension(DimenIds.player_image_view_tile_small_noshadow_value_paddingtop));
	            paddingRight = ViewStyles.dpToPx(getContext(), (int)getResources().getDimension(DimenIds.player_image_view_tile_small_noshadow_value_paddingright));
	            letterValue.setPadding(0, paddingTop, paddingRight, paddingBottom);
            }
            break;  
            
        case MEDIUM:
            // The medium letter gets only a top padding; its right padding keeps the zero set
            // above.
            if(shadow == false)
            {
	            paddingTop = ViewStyles.dpToPx(getContext(), (int)getResources().getDimension(DimenIds.player_image_view_tile_medium_noshadow_letter_paddingtop));
	            letterText.setPadding(0, paddingTop, paddingRight, paddingBottom);
	            paddingTop = ViewStyles.dpToPx(getContext(), (int)getResources().getDimension(DimenIds.player_image_view_tile_medium_noshadow_value_paddingtop));
	            paddingRight = ViewStyles.dpToPx(getContext(), (int)getResources().getDimension(DimenIds.player_image_view_tile_medium_noshadow_value_paddingright));
	            letterValue.setPadding(0, paddingTop, paddingRight, paddingBottom);
            }
            break;
            
        case LARGE:
            if(shadow == false)
            {
	            paddingTop = ViewStyles.dpToPx(getContext(), (int)getResources().getDimension(DimenIds.player_image_view_tile_large_noshadow_letter_paddingtop));
	            paddingRight = ViewStyles.dpToPx(getContext(), (int)getResources().getDimension(DimenIds.player_image_view_tile_large_noshadow_letter_paddingright));
	            letterText.setPadding(0, paddingTop, paddingRight, paddingBottom);
	            paddingTop = ViewStyles.dpToPx(getContext(), (int)getResources().getDimension(DimenIds.player_image_view_tile_large_noshadow_value_paddingtop));
	            paddingRight = ViewStyles.dpToPx(getContext(), (int)getResources().getDimension(DimenIds.player_image_view_tile_large_noshadow_value_paddingright));
	            letterValue.setPadding(0, paddingTop, paddingRight, paddingBottom);
            }
            break;
            
        default:
            break;
        }
    }
    
    private int getLayoutId()
    {
    	int layoutId = 0;
    	
        switch (size)
        {
        
        case SMALL:
        	layoutId = LayoutResourceIds.player_image_view_small;
            break;
            
        case LARGE:
        	layoutId = LayoutResourceIds.player_image_view_large;
            break;
            
        // MEDIUM and any other size use the medium layout.
        default: // medium
        	layoutId = LayoutResourceIds.player_image_view_medium;
            break;
        }
    	
    	return layoutId;
    }

	public void setUser(WFUser player)
	{
		this.user = player;
	}

	public void display()
	{
		// Fails fast when setUser has not been called, since both branches read the user.
		if (user == null)
		{
			throw new RuntimeException("You must call setUser() on a PlayerImageView before attempting to display an image.");
		}
		
		if (isImageAvailable())
		{
			loadImage(this);
		}
		else
		{
			showInitials();
		}
	}

	public void setImageCacheSource(BitmapCache2 loadedProfilePictures)
	{
	    this.imageCache = loadedProfilePictures; 
	}
	 
	private void showInitials()
	{
		// Clears any earlier picture so only the tile background shows behind the letters.
		playerImage.setImageDrawable(null);
		// NameInitialsHelper derives from the display name the letter and the value that are
		// shown.
		NameInitialsHelper nameInitialHelper = NameInitialsHelper.fromDisplayName(user.getDisplayName());
	    letterText.setText(nameInitialHelper.getLetter());
	    letterValue.setText(nameInitialHelper.getValue());
	    letterText.setVisibility(View.VISIBLE);
	    
	    if (showTileValue)
	    {
	    	letterValue.setVisibility(View.VISIBLE);
	    }
	    else
	    {
	    	letterValue.setVisibility(View.GONE);
	    }
	}

	protected boolean isImageAvailable()
	{
		boolean available = false;
		
		// check if networkClient is even connected
		if (ServiceLocator.getFacebookFacade().isLoggedIn())
		{
		    // Availability requires Facebook to be logged in, a current Facebook user and a user
		    // on this view; otherwise display shows the initials.
		    FacebookManager facebookManager = FacebookManager.getInstance();
		    if (facebookManager.getUser() != null && user != null)
		    {
		        // Example: if the logged-in account's id equals this user's Facebook id, the
		        // picture is available at once. Any other id also needs FacebookUser.isValidId to
		        // pass and findLikeByName to return non-null.
		        if (TextUtils.equals(facebookManager.getUser().getUserId(),
		                             user.getFacebookId()))
		        {
		            available = true;
		        }
		        else
		        {
		            ContactUser friend = facebookManager.getUser().findLikeByName(user.getFacebookId());
		            available = facebookManager.getUser() != null && FacebookUser.isValidId(user.getFacebookId()) && friend != null;
		        }
		    }
		}
		
		return available;
	}
	
    private void loadImage(ImageLoadListener listener)
    {
        // The Facebook id is stored as the view's tag.
        setTag(user.getFacebookId());

        // A cache hit is shown as stored, because onImageLoaded rounds bitmaps before caching
        // them.
        if (imageCache != null && imageCache.hasBitmap(user.getFacebookId())) {
            Bitmap loadedBitmap = imageCache.getBitmap(user.getFacebookId());
            playerImage.setImageBitmap(loadedBitmap);
        } else {
            // Retrieve the bitmap for the owner.
            Bitmap bitmap = ServiceLocator.getFacebookFacade().loadProfilePicture(getContext(), 
                                                 user.getFacebookId(),
                                                 false,
                                                 listener,
                                                 false);
            // The bitmap returned by the facade is rounded and shown right away; this view is
            // passed as the listener, so delivered pictures go through onImageLoaded.
            playerImage.setImageBitmap(RoundedBitmapUtils.roundBitmap(bitmap, shadow));
        }
        
        // The letters are hidden whichever source supplied the picture.
        letterText.setVisibility(View.GONE);
        letterValue.setVisibility(View.GONE);
    }
    
    private void setPlayerImageBitmap(Bitmap bitmap)
    {
    	if (playerImage != null)
    	{
    		playerImage.setImageBitmap(bitmap);
    	}
    }

	@Override
	public void onImageLoaded(String facebookId, Bitmap bitmap)
	{
		// We need to validate that this bitmap is still applicable to this user
		if (TextUtils.equals(user.getFacebookId(), facebookId))
		{
			// Rounded once here with the current shadow setting, so loadImage can show the cached
			// copy directly.
			Bitmap b = RoundedBitmapUtils.roundBitmap(bitmap, shadow);
			if (imageCache != null)
			{
			    imageCache.putBitmap(facebookId, b);
			}
	        setPlayerImageBitmap(b);
		}
	}

	/**
	 * After an error the view keeps whatever it was showing before.
	 */
	@Override
	public void onImageError(String facebookId)
	{
		// failures are ignored
	}
}
