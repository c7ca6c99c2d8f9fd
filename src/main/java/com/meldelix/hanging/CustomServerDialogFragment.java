/*
 * Shows a server-provided dialog with a title, a message, an optional image and up to three
 * buttons, built as a non-cancelable AlertDialog around a custom view. All three buttons share one
 * ServerDialogClickListener, which dismisses the fragment and reports the matching server button
 * to the host activity when it implements ServerDialogButtonListener. Only the dialog id survives
 * recreation through the saved state. The server dialog is re-read from the current user in
 * onCreate, so that user must still hold it when the dialog is rebuilt.
 */
package com.meldelix.hanging;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.wfframework.datamodel.WFCustomServerDialog;
import com.meldelix.wfframework.datamodel.WFUser;

public class CustomServerDialogFragment extends DialogFragmentWithId {
    /**
     * The field is set by newInstance, or after recreation from the current user. It is null when
     * there is no current user.
     */
    WFCustomServerDialog dialog;

    // Constructor
    private CustomServerDialogFragment(WFCustomServerDialog dialog) {
        setServerDialog(dialog);
    }

    /**
     * Used when the system makes the fragment anew, after a rotation or for a restored process.
     * onCreate then takes the dialog id from the saved state and the current user's dialog.
     */
    public CustomServerDialogFragment() {
    }

    /**
     * The id is stored in dialogId. dismissFragment looks the fragment up by the tag "dialog" plus
     * that id, so it removes the fragment only if it was added under that tag.
     */
    public static final CustomServerDialogFragment newInstance(final int dialogId, final WFCustomServerDialog dialog) {
        // The program makes its instances only here, always with both a dialog id and a server
        // dialog.
        CustomServerDialogFragment frag = new CustomServerDialogFragment(dialog);
        frag.setDialogId(dialogId);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on recreation. The id comes back from the bundle written in
        // onSaveInstanceState, while the server dialog was never saved and is fetched again.
        if (savedInstanceState != null) {
            setDialogId(savedInstanceState.getInt("dialogId"));
            WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();
            setServerDialog(user == null ? null : user.getCustomServerDialog());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the id is saved, under the same key that onCreate reads.
        outState.putInt("dialogId", dialogId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is set only when the host activity implements ServerDialogButtonListener.
        // Otherwise clicks and cancels report nothing.
        if (activity instanceof ServerDialogButtonListener)
            setListener((ServerDialogButtonListener) activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This local shadows the dialog field, so the code below uses this.dialog or
        // getServerDialog() for the server data.
        Dialog dialog = null;

        // Inflate the layout for this fragment
        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(LayoutResourceIds.custom_server_dialog_fragment, null);
        // Setup the text views
        TextView tv = (TextView) view.findViewById(ViewIds.text_title);
        tv.setText(getServerDialog().getTitle());
        tv = (TextView) view.findViewById(ViewIds.text_message);
        tv.setText(getServerDialog().getMessage());
        ImageView image = (ImageView) view.findViewById(ViewIds.image);
        final WFCustomServerDialog.WFCustomServerDialogButton topButton;
        final WFCustomServerDialog.WFCustomServerDialogButton bottomButton;
        final WFCustomServerDialog.WFCustomServerDialogButton middleButton;
        Button button;
        // With no metadata, the image view is hidden. With metadata but no bitmap, a download
        // starts, and its callback caches and shows the image. A cached bitmap is shown at once.
        if (this.dialog.getMetaData() != null) {
            if (this.dialog.getMetaData().getImage() == null) {
                this.dialog.fetchMetaImageFromServer(new MetaImageCallback(this, image));
            } else {
                Drawable dr = new BitmapDrawable(this.dialog.getMetaData().getImage());
                image.setBackgroundDrawable(dr);
            }
        } else {
            image.setVisibility(View.GONE);
        }
        // Each button is shown with the server's text and the shared listener only when the server
        // supplies it. Otherwise it is set to GONE.
        button = (Button) view.findViewById(ViewIds.button_top);
        topButton = getServerDialog().getTopButton();
        if (topButton != null) {
            button.setText(topButton.getText());
            button.setOnClickListener(clickListener);
        } else {
            button.setVisibility(View.GONE);
        }
        button = (Button) view.findViewById(ViewIds.button_middle);
        middleButton = getServerDialog().getMiddleButton();
        if (middleButton != null) {
            button.setText(middleButton.getText());
            button.setOnClickListener(clickListener);
        } else {
            button.setVisibility(View.GONE);
        }
        button = (Button) view.findViewById(ViewIds.button_bottom);
        bottomButton = getServerDialog().getBottomButton();
        if (bottomButton != null) {
            button.setText(bottomButton.getText());
            button.setOnClickListener(clickListener);
        } else {
            button.setVisibility(View.GONE);
        }
        // Style the buttons
        button = (Button) view.findViewById(ViewIds.button_top);
        // The top and middle buttons get the OK background and the bottom one gets the cancel
        // background, whether or not they are visible.
        ViewStyles.setBackground(button, CommonImages.OkButton);
        button = (Button) view.findViewById(ViewIds.button_middle);
        ViewStyles.setBackground(button, CommonImages.OkButton);
        button = (Button) view.findViewById(ViewIds.button_bottom);
        ViewStyles.setBackground(button, CommonImages.CancelButton);

        // The builder gets only the custom view and no builder buttons, so every action goes
        // through the three inflated buttons.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(view);
        dialog = alertDialogBuilder.create();
        dialog.setCancelable(false);   // Don't allow the dialog to be cancelled

        return dialog;
    }

    /**
     * One instance serves all three buttons and tells them apart by view id.
     */
    private View.OnClickListener clickListener = new ServerDialogClickListener(this);

    public WFCustomServerDialog getServerDialog() {
        return dialog;
    }

    private void setServerDialog(WFCustomServerDialog dialog) {
        this.dialog = dialog;
    }

    private ServerDialogButtonListener listener;

    public ServerDialogButtonListener getListener() {
        return listener;
    }

    private void setListener(ServerDialogButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface di) {
        // The listener is read before super.onCancel runs. A null button tells the listener that
        // the dialog was cancelled rather than clicked.
        ServerDialogButtonListener listener = getListener();
        super.onCancel(di);
        if (listener != null) {
            listener.onButtonClicked(this, null);
        }
    }
}
