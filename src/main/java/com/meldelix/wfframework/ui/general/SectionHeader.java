/*
 * Section divider whose single title view, found by the platform title id, is shown as a tab on
 * the left or right edge or is hidden. Construction inflates the layout, finds the title and
 * applies the left tab, so setFont, setText and setType work once construction is done.
 */
package com.meldelix.wfframework.ui.general;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.hanging.DrawableIds;
import com.meldelix.hanging.LayoutResourceIds;
import com.meldelix.hanging.SectionTabStyle;

/**
 * Provides a section divider.
 */
public class SectionHeader extends RelativeLayout
{
    private TextView titleView;

    public SectionHeader(Context context)
    {
        super(context);
        initViews(context);
    }

    public SectionHeader(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initViews(context);
    }

    public SectionHeader(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutResourceIds.section_header, this);
        // The layout must supply a TextView with this id, because every setter uses titleView.
        titleView = (TextView)findViewById(android.R.id.title);

        setDuplicateParentStateEnabled(true);

        // Starts as a left tab so the title has an alignment rule and a background before any
        // caller picks a style.
        setType(SectionTabStyle.LeftTab);
    }

    public void setFont(Typeface tf)
    {
        titleView.setTypeface(tf);
    }

    public void setType(SectionTabStyle style)
    {
        switch (style)
        {
            case LeftTab:
                // Visibility is reset in case NoTabs hid the title earlier. Passing 0 clears the
                // opposite alignment rule first; with both ALIGN_PARENT_LEFT and
                // ALIGN_PARENT_RIGHT set, the title would stretch between both edges.
                titleView.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams)titleView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                ((RelativeLayout.LayoutParams)titleView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                titleView.setBackgroundResource(DrawableIds.ui_tab_left);
                break;
            case RightTab:
                titleView.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams)titleView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                ((RelativeLayout.LayoutParams)titleView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                titleView.setBackgroundResource(DrawableIds.ui_tab_right);
                break;
            case NoTabs:
                // Only hides the title; its alignment rule and tab background stay as they were
                // until a tab style is set again.
                titleView.setVisibility(View.GONE);
                break;
        }
    }

    public void setText(CharSequence text)
    {
        titleView.setText(text);
    }
}
