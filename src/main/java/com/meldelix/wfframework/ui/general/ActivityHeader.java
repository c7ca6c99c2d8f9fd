package com.meldelix.wfframework.ui.general;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.hanging.ActivityHeaderImages;
import com.meldelix.hanging.LayoutResourceIds;
import com.meldelix.hanging.ViewIds;
import com.meldelix.hanging.ViewStyles;

/**
 * Header view used to style an Activity header bar.
 */
public class ActivityHeader extends RelativeLayout
{
    private ImageButton leftButton;
    private ImageButton rightButton;
    private ImageView logoView;
    private TextView titleTextView;

    /**
     * Every constructor runs initViews, so code-built and XML-inflated headers get the same
     * children and styling.
     */
    public ActivityHeader(Context context)
    {
        super(context);
        initViews(context);
    }

    public ActivityHeader(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    public ActivityHeader(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /** Loads the layout for this header view. */
    private void initViews(Context context)
    {
        // Inflates straight into this view, so the layout's children become children of the header
        // itself.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutResourceIds.activity_header, this);
        // take the drawable state from the parent
        setDuplicateParentStateEnabled(true);
        // The layout must declare these ids with matching view types, or the casts fail; a missing
        // id leaves the field null and its setter throws.
        leftButton = (ImageButton)findViewById(ViewIds.header_button_left);
        rightButton = (ImageButton)findViewById(ViewIds.header_button_right);
        logoView = (ImageView)findViewById(ViewIds.header_logo);
        titleTextView = (TextView)findViewById(ViewIds.ActivityHeader_titleTextView);

        // Runs after inflation because these lookups find the background and logo views by id
        // among the children just added.
        ViewStyles.setBackgroundById(this, ViewIds.header_background, ActivityHeaderImages.ActivityHeaderBarBackground);
        ViewStyles.setImageById(this, ViewIds.header_logo, ActivityHeaderImages.ActivityHeaderBarLogo);
    }

    /** Configures whether the button on the left side of the Activity header bar is shown. */
    public void setLeftBarButtonVisible(boolean visible)
    {
        // GONE rather than INVISIBLE, so a hidden button takes no space and the other children can
        // use it.
        leftButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Configures whether the button on the right side of the Activity header bar is shown. */
    public void setRightBarButtonVisible(boolean visible)
    {
        rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Configures the action of the button on the right side of the Activity header bar. */
    public void setOnRightBarButtonClickListener(View.OnClickListener listener)
    {
        rightButton.setOnClickListener(listener);
    }

    /** Configures the action of the button on the left side of the Activity header bar. */
    public void setOnLeftBarButtonClickListener(View.OnClickListener listener)
    {
        leftButton.setOnClickListener(listener);
    }

    /** Configures whether the logo is displayed. */
    public void setLogoVisible(boolean visible)
    {
        logoView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Configures whether the header title is displayed. */
    public void setTitleTextViewVisible(boolean visible)
    {
        titleTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleTextViewText(CharSequence text)
    {
        titleTextView.setText(text);
    }

    public void setTitleTextViewTypeface(Typeface tf)
    {
        titleTextView.setTypeface(tf);
    }
}
