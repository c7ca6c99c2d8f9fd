package com.meldelix.wfframework.ui.dialog;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;

import com.meldelix.hanging.AlertBuilderCreator;
import com.meldelix.hanging.PositiveInputClickListener;

/**
 * Holds every setting for WFNewAlertDialogFragment and travels inside the fragment's arguments as
 * a Parcelable.
 */
public class WFNewAlertDialogFragment$Builder implements Parcelable
{
    public static final Parcelable.Creator<WFNewAlertDialogFragment$Builder> CREATOR = new AlertBuilderCreator();

    /**
     * Used only by the int setters to resolve string resources. It is null in a builder read from
     * a parcel.
     */
    private final Context appContext;
    private final int requestCode;

    int gravity = 0;
	CharSequence title = null;
	CharSequence message = null;
	boolean defaultMessageColor = false;
	boolean showProgress = false;

	private boolean inputEnabled = false;
    int inputType = InputType.TYPE_CLASS_TEXT;
    CharSequence inputHint = null;
    /**
     * -1 means no length limit; see the positive check in onCreateView.
     */
    int maxLength = -1;
    boolean passwordMode = false;
    CharSequence inputText = null;

    CharSequence positiveText = null;
	CharSequence negativeText = null;
	CharSequence neutralText = null;
	
	boolean cancelable = true; 

	// Used by the parcel creator; the second argument is ignored.
	public WFNewAlertDialogFragment$Builder(final Parcel parcel, final PositiveInputClickListener marker)
	{
		this(parcel);
	}

	public static boolean isInputEnabled(WFNewAlertDialogFragment$Builder instance)
	{
		return instance.inputEnabled;
	}

	public static int getRequestCode(WFNewAlertDialogFragment$Builder instance)
	{
		return instance.requestCode;
	}

	/**
	 * Keeps the application context rather than the caller's, so a builder stored in fragment
	 * arguments does not hold on to an activity.
	 */
	public WFNewAlertDialogFragment$Builder(final Context context, int requestCode)
	{
		appContext = context.getApplicationContext();
		this.requestCode = requestCode;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so a field must be added or
	 * moved in both methods together. Any field not read here keeps its declared default.
	 */
	private WFNewAlertDialogFragment$Builder(final Parcel parcel)
	{
		appContext = null;

		requestCode = parcel.readInt();
		gravity = parcel.readInt();
		title = parcel.readString();
		message = parcel.readString();
		// Booleans travel as single bytes: 1 for true, 0 for false.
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
	}

	@Override
    public int describeContents()
    {
	    return 0;
    }

	@Override
	public void writeToParcel(final Parcel parcel, int flags)
	{
		parcel.writeInt(requestCode);
		parcel.writeInt(gravity);

		// CharSequences are flattened to String, so styling spans from getText do not survive the
		// parcel.
		parcel.writeString(title == null ? null : title.toString());
		parcel.writeString(message == null ? null : message.toString());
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
	}
	
	public WFNewAlertDialogFragment build()
	{
		return new WFNewAlertDialogFragment(this);
	}
	
	/*
	 * Setter methods.
	 */
	public WFNewAlertDialogFragment$Builder setTitle(int resId)
	{
		// Resolves through appContext, which only the Context constructor sets.
		this.title = appContext.getText(resId);
		return this;
	}
	
	public WFNewAlertDialogFragment$Builder setTitle(CharSequence title)
	{
		this.title = title;
		return this;
	}
	
	public WFNewAlertDialogFragment$Builder setMessage(int resId)
    {
	    this.message = appContext.getText(resId);
	    return this;
    }

	public WFNewAlertDialogFragment$Builder setMessage(CharSequence message)
	{
		this.message = message;
		return this;
	}
	
	public WFNewAlertDialogFragment$Builder setDefaultMessageColor(boolean defaultMessageColor)
	{
		this.defaultMessageColor = defaultMessageColor;
		return this;
	}
	
	public WFNewAlertDialogFragment$Builder setPositiveText(int resId)
    {
	    this.positiveText = appContext.getText(resId);
	    return this;
    }
	
	public WFNewAlertDialogFragment$Builder setPositiveText(CharSequence positiveText)
    {
	    this.positiveText = positiveText;
	    return this;
    }

	public WFNewAlertDialogFragment$Builder setNegativeText(int resId)
	{
	    this.negativeText = appContext.getText(resId);
	    return this;
	}
	
	public WFNewAlertDialogFragment$Builder setNegativeText(CharSequence negativeText)
    {
	    this.negativeText = negativeText;
	    return this;
    }
	
	public WFNewAlertDialogFragment$Builder setCancelable(boolean cancelable)
	{
		this.cancelable = cancelable;
		return this;
	}
	
	public WFNewAlertDialogFragment$Builder setInputEnabled(boolean inputEnabled)
	{
		this.inputEnabled = inputEnabled;
		return this;
	}

    public WFNewAlertDialogFragment$Builder setInputType(int inputType)
    {
        this.inputType = inputType;
        return this;
    }

	public WFNewAlertDialogFragment$Builder setMaxLength(int maxLength)
	{
		this.maxLength = maxLength;
		return this;
	}
	
	public WFNewAlertDialogFragment$Builder setInputText(CharSequence inputText)
	{
		this.inputText = inputText;
		return this;
	}
	
	public WFNewAlertDialogFragment$Builder setShowProgress(boolean showProgress)
	{
		this.showProgress = showProgress;
		return this;
	}
}
