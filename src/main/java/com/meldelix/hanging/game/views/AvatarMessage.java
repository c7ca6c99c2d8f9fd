/*
 * Queues speech-bubble messages and shows the head of the queue once the game is marked loaded,
 * choosing a left or right bubble per item. Each showing schedules the item's fade and, for items
 * added through addToView, a completion callback, both 4 seconds later. Messages wait in the list
 * until setGameLoaded(true) or showPendingMessage runs; only the first entry is displayed from
 * here, and the static helpers let other classes read the list or show any item.
 */
package com.meldelix.hanging.game.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.hanging.R;
import com.meldelix.hanging.AvatarMessageFader;
import com.meldelix.hanging.AvatarMessageHider;
import com.meldelix.hanging.AvatarMessageItem;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AvatarMessage extends RelativeLayout {

    private TextView bubbleText;
    private boolean bubbleOnLeft;
    private boolean gameLoaded = false;

    /**
     * Queue in arrival order; index 0 is the message on screen or next to show. Nothing here
     * removes a single item; only clearMessages empties it.
     */
    private final List<AvatarMessageItem> messages = new LinkedList<AvatarMessageItem>();
    /**
     * Completion callbacks keyed by message item; hideAfterDelay removes an entry as it schedules
     * it, so each callback is posted at most once.
     */
    private final Map<AvatarMessageItem, Runnable> completions = new HashMap<AvatarMessageItem, Runnable>();

    public AvatarMessage(Context context) {
        super(context);
        bubbleOnLeft = true;
        initViews();
    }

    public AvatarMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubbleOnLeft = true;
        initViews();
    }

    private void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.avatar_bubble, this);
        bubbleText = (TextView)findViewById(R.id.avatar_message_text);
    }

    public void clearMessages() {
        messages.clear();
    }

    public void addMessage(String message, boolean fromOpponent, boolean supressShow) {

        AvatarMessageItem item = new AvatarMessageItem(message, fromOpponent, null);
        messages.add(item);
        // Shows right away only when this is the sole queued message and the game is loaded;
        // otherwise it waits behind the current one.
        if (messages.size() == 1 && gameLoaded) {
            if (!supressShow) {
                showMessage(item);
            }
        }
    }

    private void showMessage(AvatarMessageItem item) {

        // The bubble side comes from the item's sticky flag: sticky items use the left bubble, all
        // others the right.
        if (AvatarMessageItem.isStickyOf(item)) {
            bubbleOnLeft = true;
            bubbleText.setBackgroundResource(R.drawable.speech_bubble_left);
        }
        else {
            bubbleOnLeft = false;
            bubbleText.setBackgroundResource(R.drawable.speech_bubble_right);
        }

        bubbleText.setText(AvatarMessageItem.getTextOf(item));
        setVisibility(View.VISIBLE);

        hideAfterDelay();
    }

    // Shows the first queued message, or retries later if the game has not loaded yet
    public void showPendingMessage() {
        if (!gameLoaded) {
            new Handler().postDelayed(new AvatarMessageHider(this),250);
        }
        else if (messages.size() > 0) {
            showMessage(messages.get(0));
        }
    }

    public void setGameLoaded(boolean loaded) {
        gameLoaded = loaded;
        if (gameLoaded && messages.size() != 0){
            showMessage(messages.get(0));
        }
    }

    /**
     * True when the queue is empty; otherwise the first item's sticky flag decides.
     */
    public boolean canDismissFirst() {
        boolean canDismiss = true;
        if (messages.size() != 0){
            AvatarMessageItem item = messages.get(0);
            canDismiss = AvatarMessageItem.getStickyOf(item);
        }
        return canDismiss;
    }

    public void hideAfterDelay() {
       // Needs a queued message, since get(0) throws on an empty list. The fade and the completion
       // both use 4000 ms on new Handlers bound to the calling thread's looper.
       final AvatarMessageItem item = messages.get(0);
       new Handler().postDelayed(new AvatarMessageFader(this, item),4000);
       final Runnable completion = completions.remove(item);
       if (completion != null) {
           new Handler().postDelayed(completion, 4000);
       }
    }

    /** Told when a message added with a listener has had its time on screen. */
    public interface AvatarMessageListener {
        void onAvatarMessageComplete(int messageId);
    }

    /**
     * Queues a message like addMessage; once it has been shown for its time, the listener is told
     * its id.
     */
    public void addToView(String message, boolean onLeft, final AvatarMessageListener listener, final int messageId) {
        // Showing is suppressed here so the completion is stored before showMessage runs; shown
        // first, hideAfterDelay would find no callback and the listener would never be told. The
        // onLeft argument is passed as addMessage's fromOpponent flag.
        addMessage(message, onLeft, true);
        completions.put(messages.get(messages.size() - 1), new Runnable() {
            @Override
            public void run() {
                listener.onAvatarMessageComplete(messageId);
            }
        });
        if (messages.size() == 1 && gameLoaded) {
            showMessage(messages.get(0));
        }
    }

    public boolean isBubbleOnLeft() {
        return bubbleOnLeft;
    }

    public static List getMessages(AvatarMessage view) {
        return view.messages;
    }

    public static void showItem(AvatarMessage view, AvatarMessageItem item) {
        view.showMessage(item);
    }
}
