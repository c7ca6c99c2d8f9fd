/*
 * Builds one row of the chat list. The constructor inflates the layout for its type and keeps that
 * row's text view. setMessage fills it for chat lines, and setStartDate fills it with a local date
 * and time for divider rows.
 */
package com.meldelix.hanging.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.gwf.DateTimeHelper;
import com.meldelix.hanging.R;

public class ChatPanel
{
	public static final int YOUR_CHAT		= 1;
	public static final int THEIR_CHAT		= 2;
	public static final int DATE_TIME		= 3;
	
    private TextView mMessage;
    
    private View view;
    private int mType;

    public ChatPanel(Context context, int type)
    {
    	mType = type;
    	
        // The layout is inflated into a new RelativeLayout, and inflate with a root returns that
        // root, so view is the wrapper. Each of the three layouts must contain textChatMessage;
        // any other type leaves view null, and findViewById then throws.
        RelativeLayout layout = new RelativeLayout(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        
        switch(mType) {
        	case YOUR_CHAT:
        		view = inflater.inflate(R.layout.your_chat_message, layout);
        		break;
        	case THEIR_CHAT:
        		view = inflater.inflate(R.layout.their_chat_message, layout);
        		break;
        	case DATE_TIME:
        		view = inflater.inflate(R.layout.chat_date_time, layout);
        		break;
        }
        
        mMessage = (TextView)view.findViewById(R.id.textChatMessage);
    }

    public void setMessage(String message)
    {
        mMessage.setText(message);
    }
    
    public View getView()
    {
        return view;
    }
    
    public int getType()
    {
    	return mType;
    }
    
    public void setStartDate(long date)
    {
        // Non-positive dates leave the text as it was; otherwise the UTC millisecond time is shown
        // in local time.
        if(date > 0)
        {
            DateTimeHelper.DateAndTime localDate = DateTimeHelper.getLocalDateFromUTC(date);
            mMessage.setText(localDate.dateAndTimeAsString(false));
        }
    }
}
