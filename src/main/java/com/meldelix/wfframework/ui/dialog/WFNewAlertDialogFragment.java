package com.meldelix.wfframework.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meldelix.hanging.AlertDialogCallback;
import com.meldelix.hanging.BaseDialogFragment;
import com.meldelix.hanging.ButtonImages;
import com.meldelix.hanging.ColorIds;
import com.meldelix.hanging.LayoutResourceIds;
import com.meldelix.hanging.NegativeInputClickListener;
import com.meldelix.hanging.NeutralInputClickListener;
import com.meldelix.hanging.PositiveInputClickListener;
import com.meldelix.hanging.StringResourceIds;
import com.meldelix.hanging.ViewIds;
import com.meldelix.hanging.ViewStyles;

/**
 * A dialog fragment whose whole appearance comes from a parcelable builder. The builder is kept in
 * the arguments so that the fragment can be rebuilt after the framework recreates it.
 */
public class WFNewAlertDialogFragment extends BaseDialogFragment
{
    private WFNewAlertDialogFragment$Builder builder = null;
    
    /**
     * Returns null until the builder constructor or ensureBuilder has set the field.
     */
    public static WFNewAlertDialogFragment$Builder getBuilder(WFNewAlertDialogFragment instance)
    {
        return instance.builder;
    }
    
    /**
     * Used by the framework when it recreates the fragment; the builder is then read back
     * from the arguments.
     */
    @Deprecated
    public WFNewAlertDialogFragment()
    {
    }
    
    /**
     * Stores the builder in the field and under the "builder" argument key. ensureBuilder reads
     * that key back when the field is null after recreation.
     */
    protected WFNewAlertDialogFragment(WFNewAlertDialogFragment$Builder builder)
    {
        this.builder = builder;

        Bundle args = new Bundle();
        args.putParcelable("builder", this.builder);
        setArguments(args);
    }
    
    /**
     * Restores the builder from the arguments when the field is empty. Every lifecycle method that
     * reads the builder calls this first, because a recreated fragment starts with only its
     * arguments. Throws IllegalStateException when the arguments or the "builder" entry is
     * missing.
     */
    private void ensureBuilder()
    {
        if (this.builder == null)
        {
            final Bundle args = getArguments();
            if (args == null)
            {
                throw new IllegalStateException("A dialog fragment was created with no arguments.");
            }
            
            final WFNewAlertDialogFragment$Builder builder = args.getParcelable("builder");
            if (builder == null)
            {
                throw new IllegalStateException("A dialog fragment was created with no builder.");
            }
            
            this.builder = builder;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, so it is called here and not in
        // onCreateDialog.
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        ensureBuilder();

        // A gravity of 0 means no placement was requested. Any other value moves the window and
        // also removes the dimmed backdrop.
        if (this.builder.gravity != 0)
        {
            final Window window = dialog.getWindow();
            window.setGravity(this.builder.gravity);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        
        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        ensureBuilder();

        final View view = inflater.inflate(LayoutResourceIds.alert_dialog_fragment, null);
        final TextView titleTextView = (TextView) view.findViewById(ViewIds.AlertDialogFragment_titleTextView);
        final TextView messageTextView = (TextView) view.findViewById(ViewIds.AlertDialogFragment_messageTextView);
        final TextView editText = (TextView) view.findViewById(ViewIds.AlertDialogFragment_editText);
        final View progressBar = view.findViewById(ViewIds.AlertDialogfragment_progressBar);

        if (this.builder.showProgress)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            progressBar.setVisibility(View.GONE);
        }
        final TextView negativeTextView = (TextView) view.findViewById(ViewIds.AlertDialogFragment_negativeButton);
        final TextView neutralTextView = (TextView) view.findViewById(ViewIds.AlertDialogFragment_neutralButton);
        final TextView positiveTextView = (TextView) view.findViewById(ViewIds.AlertDialogFragment_positiveButton);
        
        ViewStyles.setBackground(negativeTextView, ButtonImages.NegativeButton);
        ViewStyles.setBackground(neutralTextView, ButtonImages.NeutralButton);
        ViewStyles.setBackground(positiveTextView, ButtonImages.PositiveButton);
        
        // A null title hides the view entirely. The same rule, null means hidden, applies to the
        // message, the input field and each button below.
        if (this.builder.title == null)
        {
            titleTextView.setVisibility(View.GONE);
        }
        else
        {
            titleTextView.setText(this.builder.title);
        }
        
        if (this.builder.message == null)
        {
            messageTextView.setVisibility(View.GONE);
        }
        else
        {
            messageTextView.setText(this.builder.message);
            // The message is drawn in the yellow colour resource unless defaultMessageColor is
            // set. Both progress helpers below set it.
            if (!this.builder.defaultMessageColor)
            	messageTextView.setTextColor(getResources().getColor(ColorIds.yellow));
        }
       
        if (WFNewAlertDialogFragment$Builder.isInputEnabled(this.builder))
        {
            editText.setInputType(this.builder.inputType);
            
            if (this.builder.inputHint != null)
            {
                editText.setHint(this.builder.inputHint);
            }

            // Only a positive maxLength installs a length filter, so the default of -1 and a value
            // of 0 leave the input unlimited. setFilters replaces any filters already on the
            // field.
            if (this.builder.maxLength > 0)
            {
                editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.builder.maxLength) });
            }

            if (this.builder.passwordMode)
            {
                editText.setTransformationMethod(new PasswordTransformationMethod());
            }
            
            if (this.builder.inputText != null)
            {
                editText.setText(this.builder.inputText);
            }
        }
        else
        {
            editText.setVisibility(View.GONE);
        }

        if (this.builder.negativeText == null)
        {
            negativeTextView.setVisibility(View.GONE);
        }
        else
        {
            negativeTextView.setText(this.builder.negativeText);
            negativeTextView.setOnClickListener(new PositiveInputClickListener(this, editText));
        }
        
        if (this.builder.neutralText == null)
        {
            neutralTextView.setVisibility(View.GONE);
        }
        else
        {
            neutralTextView.setText(this.builder.neutralText);
            neutralTextView.setOnClickListener(new NeutralInputClickListener(this, editText));
        }
        
        if (this.builder.positiveText == null)
        {
            positiveTextView.setVisibility(View.GONE);
        }
        else
        {
            positiveTextView.setText(this.builder.positiveText);
            positiveTextView.setOnClickListener(new NegativeInputClickListener(this, editText));
        }

        setCancelable(builder.cancelable);
        
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);

        ensureBuilder();

        // The host activity must implement AlertDialogCallback, or this cast throws
        // ClassCastException. A detached fragment has a null activity and sends no callback.
        final AlertDialogCallback callback = (AlertDialogCallback) getActivity();
        if (callback != null)
        {
            callback.onDialogDismissed(WFNewAlertDialogFragment$Builder.getRequestCode(this.builder));
        }
    }

    @Override
    public int getDialogId()
    {
        ensureBuilder();
        // The request code also serves as the dialog id, so callers match dialogs by the code they
        // gave the builder.
        return WFNewAlertDialogFragment$Builder.getRequestCode(this.builder);
    }

    /*
     * Helper methods for creating common types of dialogs.
     */
    
    public static WFNewAlertDialogFragment newInstance(Context context, int requestCode, String title, String message)
    {
        // A plain alert with a single OK button.
        final WFNewAlertDialogFragment$Builder builder = new WFNewAlertDialogFragment$Builder(context, requestCode);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveText(StringResourceIds.btn_ok);
        return builder.build();
    }

    public static WFNewAlertDialogFragment newProgressDialog(Context context, int requestCode, String message)
    {
        // A spinner that back and outside touches cannot cancel. Only code can dismiss it.
        final WFNewAlertDialogFragment$Builder builder = new WFNewAlertDialogFragment$Builder(context, requestCode);
        builder.setMessage(message);
        builder.setShowProgress(true);
        builder.setCancelable(false);
        builder.setDefaultMessageColor(true);
        return builder.build();
    }
    
    public static WFNewAlertDialogFragment newCancelableProgressDialog(Context context, int requestCode, String message)
    {
        // Like newProgressDialog, but cancelling is allowed. A cancel runs onCancel, which
        // notifies the host with the request code.
        final WFNewAlertDialogFragment$Builder builder = new WFNewAlertDialogFragment$Builder(context, requestCode);
        builder.setMessage(message);
        builder.setShowProgress(true);
        builder.setCancelable(true);
        builder.setDefaultMessageColor(true);
        return builder.build();
    }
}
