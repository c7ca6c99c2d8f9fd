/*
 * Builds a configurable alert dialog fragment. A parcelable Builder collects the title, message,
 * optional text input, spinner, up to three buttons, gravity and cancelability, and build() wraps
 * it in the fragment, which also stores it in its arguments under "builder". Every lifecycle
 * method that needs the settings first calls ensureBuilder, which reads the builder back from
 * those arguments when the field is null, as it is after the framework recreates the fragment
 * through the no-argument constructor. onCreateDialog adjusts the window, onCreateView fills the
 * layout and shows or hides each part, and onCancel reports the request code to the hosting
 * activity. Static factories cover a plain message, a blocking spinner and a cancelable spinner.
 */
package com.meldelix.wfframework.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meldelix.hanging.AlertBuilderCreator;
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

public class WFNewAlertDialogFragment extends BaseDialogFragment
{
    /**
     * Null until set by the builder constructor or restored by ensureBuilder; the lifecycle
     * methods below read it only after calling ensureBuilder.
     */
    private Builder builder = null;
    
    /**
     * Returns the field as stored without calling ensureBuilder, so on a fragment made through the
     * no-argument constructor it returns null until a lifecycle method has restored it.
     */
    public static Builder getBuilder(WFNewAlertDialogFragment instance)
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
     * The builder goes both into the field for immediate use and into the arguments bundle,
     * because arguments are what the framework hands back to a recreated fragment.
     */
    protected WFNewAlertDialogFragment(Builder builder)
    {
        this.builder = builder;

        Bundle args = new Bundle();
        args.putParcelable("builder", this.builder);
        setArguments(args);
    }
    
    /**
     * Restores the builder lazily and only once; a fragment without arguments, or without a
     * "builder" entry in them, fails fast with IllegalStateException instead of failing later on a
     * null field.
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
            
            final Builder builder = args.getParcelable("builder");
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
        // STYLE_NO_TITLE keeps the platform title bar off, since the layout has its own title
        // view; the current theme is kept unchanged.
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        ensureBuilder();

        // A gravity of 0 means the builder never set one, so the window keeps its default
        // placement and dimming; any other value, such as Gravity.BOTTOM, moves the window and
        // also clears the dim behind it.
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

        // Inflated without a parent; the dialog window hosts the returned view.
        final View view = inflater.inflate(LayoutResourceIds.alert_dialog_fragment, null);
        final TextView titleTextView = (TextView) view.findViewById(ViewIds.AlertDialogFragment_titleTextView);
        final TextView messageTextView = (TextView) view.findViewById(ViewIds.AlertDialogFragment_messageTextView);
        final TextView editText = (TextView) view.findViewById(ViewIds.AlertDialogFragment_editText);
        final View progressBar = view.findViewById(ViewIds.AlertDialogfragment_progressBar);

        // The spinner is visible only for builders with showProgress set, as the two progress
        // factories do.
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
        
        // Each optional part is set to GONE when its builder value is null, so the layout closes
        // up around it instead of leaving blank space.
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
            // Unless the builder asks for the default color, the message is drawn in the yellow
            // color resource; both progress factories request the default color.
            if (!this.builder.defaultMessageColor)
            	messageTextView.setTextColor(getResources().getColor(ColorIds.yellow));
        }
       
        // The hint, length limit, password mode and initial text only apply when input is enabled;
        // otherwise the field is hidden and those settings are ignored.
        if (Builder.isInputEnabled(this.builder))
        {
            editText.setInputType(this.builder.inputType);
            
            if (this.builder.inputHint != null)
            {
                editText.setHint(this.builder.inputHint);
            }

            // Zero or less, including the default -1, means no limit; a value like 12 installs a
            // LengthFilter that refuses characters beyond the twelfth, replacing any filters the
            // layout set.
            if (this.builder.maxLength > 0)
            {
                editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.builder.maxLength) });
            }

            // The password transformation masks the shown characters on top of whatever input type
            // was set above.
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

        // A button is shown only when it has text; each click listener receives this fragment and
        // the edit field so it can read what was typed.
        if (this.builder.negativeText == null)
        {
            negativeTextView.setVisibility(View.GONE);
        }
        else
        {
            negativeTextView.setText(this.builder.negativeText);
            negativeTextView.setOnClickListener(new NeutralInputClickListener(this, editText));
        }
        
        if (this.builder.neutralText == null)
        {
            neutralTextView.setVisibility(View.GONE);
        }
        else
        {
            neutralTextView.setText(this.builder.neutralText);
            neutralTextView.setOnClickListener(new PositiveInputClickListener(this, editText));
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

        // A non-cancelable dialog ignores the back key and outside touches, so only a button or
        // code can close it.
        setCancelable(builder.cancelable);
        
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);

        ensureBuilder();

        // The hosting activity must implement AlertDialogCallback or this cast throws
        // ClassCastException; a detached fragment has no activity and makes no callback.
        final AlertDialogCallback callback = (AlertDialogCallback) getActivity();
        if (callback != null)
        {
            // The request code lets one activity tell apart several dialogs it has shown.
            callback.onDialogDismissed(Builder.getRequestCode(this.builder));
        }
    }

    @Override
    public int getDialogId()
    {
        ensureBuilder();
        return Builder.getRequestCode(this.builder);
    }

    /*
     * Helper methods for creating common types of dialogs.
     */
    
    public static WFNewAlertDialogFragment newInstance(Context context, int requestCode, String title, String message)
    {
        // Plain message dialog with a single OK button; it stays cancelable and shows no input or
        // spinner.
        final Builder builder = new Builder(context, requestCode);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveText(StringResourceIds.btn_ok);
        return builder.build();
    }

    public static WFNewAlertDialogFragment newProgressDialog(Context context, int requestCode, String message)
    {
        // Spinner with a message and no buttons that cannot be cancelled, so it stays until code
        // dismisses it.
        final Builder builder = new Builder(context, requestCode);
        builder.setMessage(message);
        builder.setShowProgress(true);
        builder.setCancelable(false);
        builder.setDefaultMessageColor(true);
        return builder.build();
    }
    
    public static WFNewAlertDialogFragment newCancelableProgressDialog(Context context, int requestCode, String message)
    {
        // Same as newProgressDialog except that back or an outside touch cancels it, which reaches
        // onCancel and the activity callback.
        final Builder builder = new Builder(context, requestCode);
        builder.setMessage(message);
        builder.setShowProgress(true);
        builder.setCancelable(true);
        builder.setDefaultMessageColor(true);
        return builder.build();
    }

    /**
     * Holds every dialog setting; setters return the builder for chaining, and the same object is
     * the parcelable form stored in the fragment arguments.
     */
    public static class Builder implements Parcelable
    {
        public static final Parcelable.Creator<Builder> CREATOR = new AlertBuilderCreator();

        /**
         * Used only by the resource-id setters to look up text; it is the application context, and
         * null on a builder read from a parcel.
         */
        private final Context appContext;
        private final int requestCode;

        /**
         * Package-private so the fragment reads the fields directly; a null text means the
         * matching part is hidden.
         */
        int gravity = 0;
		CharSequence title = null;
		CharSequence message = null;
		boolean defaultMessageColor = false;
		boolean showProgress = false;

		private boolean inputEnabled = false;
        /**
         * Plain text by default; setUsernameInput and setInputType each overwrite it completely.
         */
        int inputType = InputType.TYPE_CLASS_TEXT;
        CharSequence inputHint = null;
        /**
         * -1 means no length limit; see the check in onCreateView.
         */
        int maxLength = -1;
        boolean passwordMode = false;
        CharSequence inputText = null;

        CharSequence positiveText = null;
		CharSequence negativeText = null;
		CharSequence neutralText = null;

		boolean cancelable = true; 

		// Used by the parcel creator; the second argument is ignored.
		public Builder(final Parcel parcel, final PositiveInputClickListener marker)
		{
			this(parcel);
		}

		public static boolean isInputEnabled(Builder instance)
		{
			return instance.inputEnabled;
		}

		public static int getRequestCode(Builder instance)
		{
			return instance.requestCode;
		}

		public Builder(final Context context, int requestCode)
		{
			// Only the application context is kept, so the builder held in fragment arguments does
			// not keep the calling activity alive.
			appContext = context.getApplicationContext();
			this.requestCode = requestCode;
		}

		private Builder(final Parcel parcel)
		{
			// No context survives parcelling, so the resource-id setters would throw
			// NullPointerException on a builder made here.
			appContext = null;

			// Fields are read in exactly the order writeToParcel writes them; a new field must be
			// added at the same position in both methods or every later value is misread.
			requestCode = parcel.readInt();
			gravity = parcel.readInt();
			title = parcel.readString();
			message = parcel.readString();
			defaultMessageColor = parcel.readByte() != 0;
			showProgress = parcel.readByte() != 0;
			inputEnabled = parcel.readByte() != 0;
			inputType = parcel.readInt();
			inputHint = parcel.readString();
			passwordMode = parcel.readByte() != 0;
			inputText = parcel.readString();

			positiveText = parcel.readString();
			negativeText = parcel.readString();
			neutralText = parcel.readString();
			maxLength = parcel.readInt();
			cancelable = parcel.readByte() != 0;
		}

		@Override
        public int describeContents()
        {
		    return 0;
        }

		@Override
		public void writeToParcel(final Parcel parcel, int flags)
		{
			// Order must mirror the parcel constructor field for field, ending with maxLength and
			// cancelable.
			parcel.writeInt(requestCode);
			parcel.writeInt(gravity);

			// toString drops any styling, so a styled title comes back as plain text after
			// recreation; null stays null.
			parcel.writeString(title == null ? null : title.toString());
			parcel.writeString(message == null ? null : message.toString());
			// Booleans travel as bytes 1 or 0 and are read back as "not zero".
			parcel.writeByte((byte) (defaultMessageColor ? 1 : 0));
			parcel.writeByte((byte) (showProgress ? 1 : 0));
			parcel.writeByte((byte) (inputEnabled ? 1 : 0));
			parcel.writeInt(inputType);
			parcel.writeString(inputHint == null ? null : inputHint.toString());
			parcel.writeByte((byte) (passwordMode ? 1 : 0));
			parcel.writeString(inputText == null ? null : inputText.toString());

			parcel.writeString(positiveText == null ? null : positiveText.toString());
			parcel.writeString(negativeText == null ? null : negativeText.toString());
			parcel.writeString(neutralText == null ? null : neutralText.toString());
			parcel.writeInt(maxLength);
			parcel.writeByte((byte) (cancelable ? 1 : 0));
		}

		public WFNewAlertDialogFragment build()
		{
			// Each call makes a new fragment that shares this builder instance.
			return new WFNewAlertDialogFragment(this);
		}

		/*
		 * Setter methods.
		 */
		public Builder setTitle(int resId)
		{
			// Looks the text up through the stored context, so it works only on a builder made
			// with the Context constructor.
			this.title = appContext.getText(resId);
			return this;
		}

		public Builder setTitle(CharSequence title)
		{
			this.title = title;
			return this;
		}

		public Builder setMessage(int resId)
        {
		    this.message = appContext.getText(resId);
		    return this;
        }

		public Builder setMessage(CharSequence message)
		{
			this.message = message;
			return this;
		}

		public Builder setDefaultMessageColor(boolean defaultMessageColor)
		{
			this.defaultMessageColor = defaultMessageColor;
			return this;
		}

		public Builder setPositiveText(int resId)
        {
		    this.positiveText = appContext.getText(resId);
		    return this;
        }

		public Builder setPositiveText(CharSequence positiveText)
        {
		    this.positiveText = positiveText;
		    return this;
        }

		public Builder setNegativeText(int resId)
		{
		    this.negativeText = appContext.getText(resId);
		    return this;
		}

		public Builder setNegativeText(CharSequence negativeText)
        {
		    this.negativeText = negativeText;
		    return this;
        }

		public Builder setCancelable(boolean cancelable)
		{
			this.cancelable = cancelable;
			return this;
		}

		public Builder setInputEnabled(boolean inputEnabled)
		{
			this.inputEnabled = inputEnabled;
			return this;
		}

        /**
         * A username field takes plain text without suggestions or auto-correction.
         */
        public Builder setUsernameInput(boolean usernameInput)
        {
            // Passing false resets the type to plain text, discarding any value set earlier
            // through setInputType.
            this.inputType = usernameInput ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS : InputType.TYPE_CLASS_TEXT;
            return this;
        }

        public Builder setInputType(int inputType)
        {
            this.inputType = inputType;
            return this;
        }

		public Builder setMaxLength(int maxLength)
		{
			this.maxLength = maxLength;
			return this;
		}

		public Builder setInputText(CharSequence inputText)
		{
			this.inputText = inputText;
			return this;
		}

		public Builder setShowProgress(boolean showProgress)
		{
			this.showProgress = showProgress;
			return this;
		}
    }
}
