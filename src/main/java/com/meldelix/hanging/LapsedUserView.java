/*
 * A view that lists users from a DataSource and lets each one be checked or unchecked. When the
 * start button is pressed, it hands the checked users to a Delegate. setDataSource builds one
 * UserSlot per position that has a non-null user, and each slot starts checked. The adapter
 * reports toggles through onPlayWithChecked, which updates those slots and logs analytics events.
 * The close button fades in three seconds after inflation and cancels through the delegate. Loaded
 * avatars arrive through imageCallback and go to the list row view whose tag matches the image
 * tag. Both click listeners dereference the delegate and the data source, so both must be set
 * before the buttons are pressed.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.List;

public class LapsedUserView extends RelativeLayout implements OnPlayWithCheckedListener
{
	/**
	 * imageCallback searches this list's rows for the view tagged with a loaded image's tag.
	 */
	public ListView userList;
	/**
	 * Holds one slot per data-source position, or null where the source returned no user. Indices
	 * match the position passed to onPlayWithChecked. The array stays null until a non-null source
	 * is set.
	 */
	UserSlot[] userSlots;
	
    public LapsedUserView(final Context context)
    {
        super(context);
        initView();
    }
    
    public LapsedUserView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }
    
    public LapsedUserView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        initView();
    }
    
    /**
     * Called by every constructor. Field initializers have already run by then, so the three
     * listener fields exist when they are attached here. Each image and text style uses its
     * override, or the given default resource id when there is none.
     */
    public void initView()
    {
    	final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(LayoutResourceIds.lapsed_user_view, this);
        findViewById(ViewIds.lapsed_user_background_container).setBackgroundResource(ImageOverrides.getInstance().getOverrideOrDefault(LapsedUserImages.LapsedUserBackgroundFrame, DrawableIds.lapsed_user_frame));
        
        View closeButton = findViewById(ViewIds.lapsed_user_close_button);
        closeButton.setOnClickListener(closeClickListener);
        closeButton.setBackgroundResource(ImageOverrides.getInstance().getOverrideOrDefault(LapsedUserImages.LapsedUserCloseButton, DrawableIds.lapsed_user_close_button));
        TextView textView = (TextView) findViewById(ViewIds.lapsed_user_title_text);
        textView.setText(getContext().getString(StringResourceIds.txt_lapsed_user_heading));
        textView.setTextAppearance(getContext(), ImageOverrides.getInstance().getOverrideOrDefault(LapsedUserImages.LapsedUserTextStyleHeading, StyleStringResourceIds.default_lapsed_user_heading));
        textView = (TextView) findViewById(ViewIds.lapsed_user_description_text);
        textView.setText(getContext().getString(StringResourceIds.txt_lapsed_user_body));
        textView.setTextAppearance(getContext(), ImageOverrides.getInstance().getOverrideOrDefault(LapsedUserImages.LapsedUserTextStyleBody, StyleStringResourceIds.default_lapsed_user_body));

        // The adapter gets the application context; if getContext() returns null, null is passed
        // as is.
        listAdapter = new LapsedUserAdapter(getContext() != null ? getContext().getApplicationContext() : getContext());
        listAdapter.setCheckListener(this);
        // Row images load through imageCallback, which delivers them back into userList.
        listAdapter.setImageCache(imageCallback);
        
        userList = (ListView)findViewById(ViewIds.lapsed_user_list_view);
        userList.setDividerHeight(0);
        userList.setAdapter(listAdapter);
        
        // Despite the local name, this is the start-game button, and it submits the checked users.
        final View cancel = findViewById(ViewIds.lapsed_user_start_game_button);
        cancel.setOnClickListener(startClickListener);
        cancel.setBackgroundResource(ImageOverrides.getInstance().getOverrideOrDefault(LapsedUserImages.LapsedUserStartButton, DrawableIds.lapsed_user_start_button));
        textView = (TextView) findViewById(ViewIds.lapsed_user_start_game_button_text);
        textView.setText(getContext().getString(StringResourceIds.txt_lapsed_user_start_game));
        textView.setTextAppearance(getContext(), ImageOverrides.getInstance().getOverrideOrDefault(LapsedUserImages.LapsedUserTextStyleStartButton, StyleStringResourceIds.default_lapsed_user_start_button));

        ((ImageView)findViewById(ViewIds.lapsed_user_start_game_button_plus)).setImageResource(ImageOverrides.getInstance().getOverrideOrDefault(LapsedUserImages.LapsedUserStartPlusImage, DrawableIds.lapsed_user_plus));

        // After 3000 ms on the view's message queue, the close button is made visible, enabled and
        // faded in. Until then it keeps the state the layout gave it.
        postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                fadeIn(closeButton);
            }
        }, 3000);
    }
    
    /**
     * Sets visibility and enabled state before animating, so the view can be clicked during the
     * fade. Alpha runs from 0 to 1 over 1000 ms.
     */
    public static void fadeIn(final View view)
    {
        view.setVisibility(View.VISIBLE);
        view.setEnabled(true);

        final Animation animation = new AlphaAnimation(0.00f, 1.00f);
        animation.setDuration(1000);
        view.startAnimation(animation);
    }
    
    private Delegate delegate;
    
    public void setDelegate(final Delegate delegate)
    {
        this.delegate = delegate;
    }
    
    public Delegate getDelegate()
    {
        return delegate;
    }

    private DataSource dataSource;
    
    /**
     * Rebuilds every slot, so earlier check states are lost. Example: a source of 3 users with a
     * null user at position 1 gives [slot0, null, slot2], with both slots checked. A null source
     * is still handed to the adapter, but the old slots stay in place.
     */
    public void setDataSource(final DataSource dataSource)
    {
        this.dataSource = dataSource;
        listAdapter.setDataSource(this.dataSource);
        
        if (this.dataSource != null)
        {
            userSlots = new UserSlot[this.dataSource.getCount()];
            for (int i = 0; i < userSlots.length; i++)
            {
                WFUser user = this.dataSource.getUser(i);
                if (user != null)
                {
                    userSlots[i] = new UserSlot(this, i, user.getUserId());
                }
            }
        }
    }
    
    public DataSource getDataSource()
    {
        return dataSource;
    }
    
    /**
     * The null initializer runs before the constructor body, and initView then replaces it with
     * the adapter.
     */
    public LapsedUserAdapter listAdapter = null;

    /**
     * Logs the close event first, then calls onCancel on the delegate, which must be non-null.
     */
    public final View.OnClickListener closeClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            ServiceLocator.getAnalytics().logSessionEvent("flows", "react_modal_2", "click_close", null, null, null, null);
            getDelegate().onCancel();
        }
    };
    
    /**
     * Collects the users of checked slots, in position order, and fetches each one from the data
     * source again at click time.
     */
    public final View.OnClickListener startClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(final View view)
        {
            // Grab all opponents that the user checked.
            List<WFUser> opponents = new ArrayList<WFUser>(getDataSource().getCount());
            if (userSlots != null)
            {
                for (int i = 0; i < userSlots.length; i++)
                {
                    // Null slots, for positions with no user, are never selectable.
                    if (userSlots[i] != null && userSlots[i].checked)
                    {
                        opponents.add(getDataSource().getUser(i));
                    }
                }
            }
            
            if (opponents.size() == 0)
            {
                Toast.makeText(getContext(), StringResourceIds.txt_lapsed_user_none_selected_toast, Toast.LENGTH_LONG).show();
            }
            else
            {
                // The label comes from the number selected: 1 gives "one", 2 "two", 3 "three", and
                // 4 or more null.
                String action = opponents.size() == 1 ? "one" : (opponents.size() == 2 ? "two" : (opponents.size() == 3 ? "three" : null));
                ServiceLocator.getAnalytics().logSessionEvent("flows", "react_modal_2", "click_start_game", action, null, null, null);
                getDelegate().onUsersSelected(opponents);
            }
        }
    };

    /**
     * Positions outside the slot array and null slots are ignored. An analytics event is logged
     * only when the state flips. isChecked and modified are stored either way.
     */
    @Override
    public void onPlayWithChecked(CompoundButton buttonView, boolean isChecked, int position)
    {
        if (userSlots != null && 0 <= position && position < userSlots.length)
        {
            UserSlot userSlot = userSlots[position];
            if (userSlot != null)
            {
                // Determine the item the user checked, then update their status for that slot.
                if (userSlot.checked && !isChecked)
                {
                	String action = null;
                	if (getDataSource() != null)
                	{
                		// This label uses the total count in the data source, not the number
                		// checked. With 2 users listed it is "two" however many are checked.
                		action = getDataSource().getCount() == 1 ? "one" : (getDataSource().getCount() == 2 ? "two" : (getDataSource().getCount() == 3 ? "three" : null));
                	}
                    ServiceLocator.getAnalytics().logSessionEvent("flows", "react_modal_2", "click_uncheck", action, null, null, null);
                }
                else if (!userSlot.checked && isChecked)
                {
                    ServiceLocator.getAnalytics().logSessionEvent("flows", "react_modal_2", "click_check", null, null, null, null);
                }
                userSlot.checked = isChecked;
                userSlot.modified = true;
            }
        }
    }

    /**
     * Both callbacks post their work, so rows are only touched on the view's UI thread.
     */
    public final ImageLoadListener imageCallback = new ImageLoadListener()
    {
        @Override
        public void onImageLoaded(final String tag, final Bitmap bitmap)
        {
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Only a view that still carries this tag gets the bitmap. If none is found,
                    // or the view is not an ImageView, the bitmap is dropped.
                    View view = userList.findViewWithTag(tag);
                    
                    if (view != null && view instanceof ImageView)
                    {
                        // If rounding returns null, the image and tag are left unchanged.
                        Bitmap rounded = RoundedBitmapUtils.roundBitmap(bitmap, true);
                        if (rounded != null)
                        {
                            ((ImageView)view).setImageBitmap(rounded);
                            // Clearing the tag stops a later load with the same tag from matching
                            // this view again.
                            view.setTag(null);
                        }
                    }
                }
            });
        }

        @Override
        public void onImageError(String tag)
        {
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    
                }
            });
        }
    };
    
    /**
     * Returns the default string until slots exist. After that it lists each slot, with "null" for
     * empty positions, e.g. "[ [Position=0, ...] null ]".
     */
    @Override
    public String toString()
    {
        if (userSlots == null)
            return super.toString();
        
        StringBuilder result = new StringBuilder("[ ");
        for (int i = 0; i < userSlots.length; i++)
        {
            result.append(userSlots[i]).append(" ");
        }
        result.append("]");
        return result.toString();
    }
}
