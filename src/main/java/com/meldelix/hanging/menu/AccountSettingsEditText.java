/*
 * Shows a localised Unknown placeholder in a light colour when set with null and tracks whether
 * its content is real. setText(String) sets that flag: null marks the content unknown and stores
 * the placeholder, any other text marks it known with the default colour. The touch listener reads
 * the flag to wipe the placeholder before the user types.
 */
package com.meldelix.hanging.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.meldelix.hanging.R;

/**
 * Edit control that shows a grey placeholder text when its content is unknown
 * and clears it on touch.
 */
public class AccountSettingsEditText extends EditText{
    private static final int COLOR_TEXT_UKNOWN_CONTENT  = 0xFFCCCCCC;
    private static final int COLOR_TEXT_DEFAULT         = 0xFF000000;

    /**
     * Starts false and changes only through setText(String) or setIsContentKnown.
     */
    private boolean mIsContentKnown = false;

    private OnTouchListener mOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(!mIsContentKnown){
                setText("");
            }
            // Returning false lets the touch still reach EditText for focus and cursor handling.
            return false;
        }
    };

    private String mUnknownContentStr;

    public AccountSettingsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setOnTouchListener(mOnTouchListener);
        mUnknownContentStr = context.getString(R.string.Unknown);
    }

    public boolean getIsContentknown() {
        return mIsContentKnown;
    }

    public void setIsContentKnown(boolean isKnown) {
        mIsContentKnown = isKnown;
    }

    public void setText(String text) {
        // Loads the placeholder if it is not yet set, so this method works whenever it is called.
        if (mUnknownContentStr == null) {
            mUnknownContentStr = getContext().getString(R.string.Unknown);
        }

        if (text == null) {
            mIsContentKnown = false;
            setTextColor(COLOR_TEXT_UKNOWN_CONTENT);
            text = mUnknownContentStr;
        }
        else {
            mIsContentKnown = true;
            setTextColor(COLOR_TEXT_DEFAULT);
        }
        super.setText(text);
    }

}
