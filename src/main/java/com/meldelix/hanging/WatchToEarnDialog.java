/*
 * Dialog offering a coin reward for watching. onCreate reads the reward amount from the arguments,
 * and onCreateView shows it in the message and wires the watch button to WatchButtonClickListener.
 * A listener set through setListener is told about watch requests and cancellation.
 */
package com.meldelix.hanging;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class WatchToEarnDialog extends BaseDialogFragment {

    /**
     * The placement id also serves as the dialog id returned by getDialogId.
     */
    final int placementId = TextKey.GameListFragment_WatchToEarn.getIndex();
    private int rewardValue;
    WatchToEarnListener listener;

    @Override
    public void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setStyle(STYLE_NO_TITLE, R.style.WordsDialogTheme);

        // Arguments must be set before creation, because the reward amount is read from this
        // bundle.
        Bundle args = getArguments();
        rewardValue = args.getInt( "WATCH2EARN_DIALOG_REWARD_VALUE", -1 );
        // Amounts below 5 become 5, including the -1 used when the argument is missing; e.g. 3
        // shows 5 and 20 shows 20.
        rewardValue = Math.max( rewardValue, 5 );
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        getDialog().setCanceledOnTouchOutside( true );
        View v = inflater.inflate(R.layout.hanging_w2e_dialog_fragment, container, false );

        TextView messageTextView = (TextView) v.findViewById( R.id.message_text );
        String messageFormat = getResources().getText(R.string.game_list_w2e_dialog_message).toString();
        messageTextView.setText(String.format(messageFormat, rewardValue));

        View watchButton = v.findViewById( R.id.watch_btn );
        watchButton.setOnClickListener( new WatchButtonClickListener(this) );

        ImageView imageView = (ImageView) v.findViewById( R.id.icon_img );
        imageView.setImageResource(R.drawable.w2e_coins);

        return v;
    }

    @Override
    public void onCancel (DialogInterface dialog ) {
        super.onCancel( dialog );
        // The listener is optional, so cancellation only reaches it after setListener was called.
        if (listener != null)
            listener.onCancelled();
    }

    public void setListener(WatchToEarnListener listener) {
        this.listener = listener;
    }

    @Override
    public int getDialogId() {
        return placementId;
    }
}
