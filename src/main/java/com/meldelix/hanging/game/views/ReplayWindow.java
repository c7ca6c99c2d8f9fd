/*
 * Speech-bubble panel with a text line and a check or cross icon on the side the bubble faces. It
 * starts invisible, facing left and empty. Changing direction swaps the bubble background and
 * clears the text and icons, so direction has to be set before text and icon.
 */
package com.meldelix.hanging.game.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.hanging.R;
import com.meldelix.hanging.SlideDirection;

public class ReplayWindow extends LinearLayout {

    private SlideDirection direction;

    private ImageView leftImage;
    private ImageView rightImage;
    private TextView textView;

    public ReplayWindow(Context context) {
        super(context);
        initViews();
    }

    public ReplayWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.replay_window, this);

        leftImage = (ImageView) findViewById(R.id.ReplayWindow_leftImageView);
        rightImage = (ImageView) findViewById(R.id.ReplayWindow_rightImageView);
        textView = (TextView) findViewById(R.id.ReplayWindow_textView);

        setOrientation(HORIZONTAL);
        setDirection(SlideDirection.Left);
        setVisibility(View.INVISIBLE);
        clear();
    }

    public void setDirection(SlideDirection direction) {

        this.direction = direction;
        // Only Right picks the right bubble; every other direction uses the left one.
        switch (direction) {
            case Right:
                setBackgroundResource(R.drawable.speech_bubble_right);
                break;
            default:
                setBackgroundResource(R.drawable.speech_bubble_left);
                break;
        }
        clear();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /**
     * Text becomes empty and both icons invisible, keeping their space in the row.
     */
    public void clear() {
        hideImages();
        textView.setText("");
    }

    public void hideImages() {
        leftImage.setVisibility(INVISIBLE);
        rightImage.setVisibility(INVISIBLE);
    }

    public void setResultIcon(boolean success) {

        ImageView imageView;

        // The icon goes on the right only for Right, otherwise on the left; the other icon keeps
        // whatever visibility it had.
        if (direction == SlideDirection.Right) {
            imageView = rightImage;
        }
        else {
            imageView = leftImage;
        }

        imageView.setImageResource(success ? R.drawable.check : R.drawable.x);
        imageView.setVisibility(VISIBLE);
    }

    public SlideDirection getDirection() {
        return direction;
    }

}
