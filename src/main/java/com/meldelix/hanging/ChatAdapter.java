/*
 * List adapter that renders a ChatDataSource as YourChat, TheirChat and DateTime rows, each type
 * with its own layout. getView inflates a cell only when no recycled view is passed, and applies
 * the configured typefaces at that point. It then binds every time: message cells get text and an
 * avatar according to the picture setting, and timestamp cells get a formatted date and time. A
 * model must be set before any row is drawn; without one the count is zero.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.wfframework.ui.chat.ChatConfiguration;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatAdapter extends BaseAdapter {
    private ChatDataSource model;
    private final Context context;

    public ChatAdapter(Context context) {
        this.context = context;
    }

    public void setModel(ChatDataSource dataSource) {
        model = dataSource;
    }

    public ChatDataSource getModel() {
        return model;
    }

    @Override
    public int getCount() {
        // A null model gives zero rows, so the list stays empty until setModel; the other methods
        // assume a model exists.
        return (model == null) ? 0 : model.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the MessageType ordinal, which always stays below getViewTypeCount, so
        // a recycled view matches its row's layout.
        return model.getMessageType(position).ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return MessageType.values().length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Loads the font from assets on each call, which happens only when a message cell is newly
     * inflated; a null name keeps the layout's font.
     */
    private void applyTextTypeface(View view) {
        String messageTypefaceName = getModel().getConfiguration().messageTypefaceName;
        if (messageTypefaceName != null) {
            TextView textView = (TextView)view.findViewById(ViewIds.ChatMessageCell_textView);
            textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), messageTypefaceName));
        }
    }

    private void applyTimestampTypeface(View view) {
        String timestampTypefaceName = getModel().getConfiguration().timestampTypefaceName;
        if (timestampTypefaceName != null) {
            TextView textView = (TextView)view.findViewById(ViewIds.ChatMessageCellTimestamp_textView);
            textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), timestampTypefaceName));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        MessageType messageType = model.getMessageType(position);
        // Typefaces are set only here, so a recycled view keeps the font from its first inflation.
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // The RelativeLayout is passed as parent, so inflate attaches the cell to it and
            // returns this wrapper, not the cell layout itself.
            RelativeLayout root = new RelativeLayout(context);
            switch (messageType) {
                case YourChat:
                    view = layoutInflater.inflate(LayoutResourceIds.chat_message_cell_left, root);
                    applyTextTypeface(view);
                    break;
                case TheirChat:
                    view = layoutInflater.inflate(LayoutResourceIds.chat_message_cell_right, root);
                    applyTextTypeface(view);
                    break;
                case DateTime:
                    view = layoutInflater.inflate(LayoutResourceIds.chat_message_cell_timestamp, root);
                    applyTimestampTypeface(view);
                    break;
            }
        }
        // Binding runs for new and recycled views alike, so every field that differs between rows
        // must be set here.
        switch (messageType) {
            case YourChat:
            case TheirChat:
                bindCell(view, position);
                break;
            case DateTime:
                bindTimestamp(view, model.getDate(position));
                break;
        }
        return view;
    }

    protected Context getContext() {
        return context;
    }

    protected void bindCell(View v, int position) {
        ImageView imageView = (ImageView)v.findViewById(ViewIds.ChatMessageCell_imageView);
        TextView textView = (TextView)v.findViewById(ViewIds.ChatMessageCell_textView);
        switch (getModel().getConfiguration().messagePictureConfiguration) {
        case NoPhoto:
            imageView.setVisibility(View.GONE);
            break;
        case PhotoOnAll:
            imageView.setVisibility(View.VISIBLE);
            if (getModel().getMessageType(position) == MessageType.YourChat) {
                setAvatar(imageView, getModel().getAvatar());
            } else {
                setAvatar(imageView, getModel().getDefaultAvatar());
            }
            break;
        case PhotoOnFirst:
            // Show the photo only on the first message of a run from the same sender
            if((position > 0 && getModel().getMessageType(position - 1) == getModel().getMessageType(position))
                    || (position > 1 && getModel().getMessageType(position - 2) == getModel().getMessageType(position) && getModel().getMessageType(position - 1) == MessageType.DateTime)) {
                // Example: for rows TheirChat, DateTime, TheirChat, position 2 matches the second
                // test, so its avatar is hidden while INVISIBLE keeps its space, and the bubble
                // drawable switches to level 1.
                imageView.setVisibility(View.INVISIBLE);
                textView.getBackground().setLevel(1);
            } else {
                imageView.setVisibility(View.VISIBLE);
                // First row of a run: the avatar is visible and the bubble uses level 0.
                textView.getBackground().setLevel(0);
            }
            if (getModel().getMessageType(position) == MessageType.YourChat)
            {
                setAvatar(imageView, getModel().getAvatar());
            }
            else
            {
                setAvatar(imageView, getModel().getDefaultAvatar());
            }
            break;
        }
        textView.setText(model.getMessageText(position));
    }

    /**
     * Every avatar is scaled to 75 by 75 pixels, without filtering, on each bind, whatever its
     * source size.
     */
    private static void setAvatar(ImageView imageView, Bitmap bitmap) {
        bitmap = Bitmap.createScaledBitmap(bitmap, 75, 75, false);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Configured patterns override the device's medium date format and time format. The two parts
     * are joined by the txt_chat_date_time_format resource, with the date as its first argument
     * and the time as its second.
     */
    private void bindTimestamp(View v, Date date) {
        ChatConfiguration configuration = getModel().getConfiguration();
        java.text.DateFormat dateFormat;
        if (configuration.dateFormatString != null) {
            dateFormat = new SimpleDateFormat(configuration.dateFormatString);
        } else {
            dateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
        }
        java.text.DateFormat timeFormat;
        if (configuration.timeFormatString != null) {
            timeFormat = new SimpleDateFormat(configuration.timeFormatString);
        } else {
            timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        }
        String dateTime = context.getString(StringResourceIds.txt_chat_date_time_format, dateFormat.format(date), timeFormat.format(date));
        TextView textView = (TextView)v.findViewById(ViewIds.ChatMessageCellTimestamp_textView);
        textView.setText(dateTime);
    }
}
