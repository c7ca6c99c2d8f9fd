package com.meldelix.wfframework.ui.general;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.meldelix.hanging.ClearTextOnTouchListener;
import com.meldelix.hanging.StringResourceIds;

/** Edit text that shows a grey <unknown> value in stats when no value is set. */
public class UnknownEditText extends EditText
{
    private boolean known = false;
    
    /**
     * Reports false until setText(String) has been given a non-null value.
     */
    public static boolean isKnown(UnknownEditText textView)
    {
        return textView.known;
    }

    public UnknownEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        final UnknownEditText final_frame = this;
        setOnTouchListener(new ClearTextOnTouchListener(final_frame));
    }

    /**
     * This overloads setText for String only; calls with any other CharSequence bypass it and
     * leave known unchanged.
     */
    public void setText(String text)
    {
        // Null means no value. The grey placeholder is shown and known is false, so the
        // placeholder is not taken for real input.
        if (text == null)
        {
            known = false;
            setTextColor(0xffcccccc);// reset to grey
            super.setText(getContext().getString(StringResourceIds.txt_unknown));
        }
        else
        {
            known = true;
            setTextColor(0xff000000);// turn back to black because its actually a real value.
            super.setText(text);
        }
    }

}
