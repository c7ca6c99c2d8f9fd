/*
 * Shows one tutorial as a dialog. The tutorial's own layout is inflated into a shared frame that
 * holds an okay button, a character image, a speech bubble and a no-more-help button, all with
 * images taken from ImageOverrides. Showing the dialog, the okay button and the back key are each
 * logged as analytics events under the tutorial's name. The okay button and the back key both
 * report the tutorial id to the callback. TutorialManager creates these dialogs and supplies the
 * no-more-help listener.
 */
package com.meldelix.hanging;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class TutorialDialog extends Dialog {
    TutorialSpec tutorial;
    protected IntResultCallback callback;
    private ImageView okayButton;
    protected ImageView noMoreHelpButton;
    private RelativeLayout speechBubble;
    private ImageView characterImage;

    public TutorialDialog(Context context, TutorialSpec spec, IntResultCallback callback) {
        super(context, StyleStringResourceIds.TutorialDialog);

        tutorial = spec;
        this.callback = callback;

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutResourceIds.tutorial_dialog, null);
        RelativeLayout contentArea = (RelativeLayout) view.findViewById(ViewIds.dialog_tutorial_content_area);
        // With a parent given, inflate attaches the tutorial's views to the content area directly.
        inflater.inflate(tutorial.getLayoutId(), contentArea);

        okayButton = (ImageView) view.findViewById(ViewIds.dialog_tutorial_okay_button);
        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackAction("continue");
                ServiceLocator.getSoundPlayer().playEffect(900);
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closing.
                dismiss();
                if (callback != null) {
                    callback.onResult(tutorial.getId());
                }
            }
        });

        characterImage = (ImageView) view.findViewById(ViewIds.dialog_tutorial_character_image);
        speechBubble = (RelativeLayout) view.findViewById(ViewIds.dialog_tutorial_container_bubble);
        noMoreHelpButton = (ImageView)view.findViewById(ViewIds.dialog_tutorial_no_more_help_button);
        setContentView(view);

        applyImages();
    }

    private void applyImages() {
        okayButton.setImageResource(ImageOverrides.getInstance().getOverrideOrDefault(TutorialImages.TutorialOkay, -1));
        noMoreHelpButton.setImageResource(ImageOverrides.getInstance().getOverrideOrDefault(TutorialImages.TutorialNoMore, -1));
        characterImage.setImageResource(ImageOverrides.getInstance().getOverrideOrDefault(TutorialImages.TutorialAvatar, -1));
        speechBubble.setBackgroundResource(ImageOverrides.getInstance().getOverrideOrDefault(TutorialImages.TutorialSpeechBubble, -1));
    }

    public void setNoMoreHelpListener(View.OnClickListener listener) {
        if (noMoreHelpButton != null) {
            // The listener is wrapped, so the no-more-help button runs the wrapper's handling as
            // well as the given listener.
            noMoreHelpButton.setOnClickListener(new ExitTrackingClickListener(this, listener));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for repeat count 0 means a held back key logs and reports only once;
        // super.onKeyDown then leaves the closing to the default dialog handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            trackAction("exit"); // Track exit
            if (callback != null) {
                callback.onResult(tutorial.getId());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        // The event is logged before super.show(), so it is recorded even when showing the dialog
        // fails.
        trackAction("displayed");
        super.show();
    }

    void trackAction(String action) {
        ServiceLocator.getAnalytics().logSessionEventFlagged("flows", "tutorial", tutorial.getName(), action, null, "1", null, false);
    }
}
