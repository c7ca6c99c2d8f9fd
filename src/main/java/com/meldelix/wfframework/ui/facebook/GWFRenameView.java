/*
 * Rename form view that inflates its layout, wires a username field and cancel and connect
 * buttons, and applies their backgrounds. Pressing Done on the soft keyboard or releasing Enter
 * sends the typed name to the delegate when one is set. The static accessors expose the field and
 * delegate to code outside the class, and the data source is only stored and returned here.
 */
package com.meldelix.wfframework.ui.facebook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.hanging.CommonImages;
import com.meldelix.hanging.ImageKey;
import com.meldelix.hanging.LayoutResourceIds;
import com.meldelix.hanging.LoginImages;
import com.meldelix.hanging.RenameCancelListener;
import com.meldelix.hanging.RenameDataSource;
import com.meldelix.hanging.RenameDelegate;
import com.meldelix.hanging.RenameSubmitListener;
import com.meldelix.hanging.ViewIds;
import com.meldelix.hanging.ViewStyles;

/**
 * View with a username field and cancel/connect buttons for choosing a new name.
 */
public class GWFRenameView extends RelativeLayout implements View.OnKeyListener, TextView.OnEditorActionListener
{
	private Button cancelButton;
	private Button connectButton;
	private EditText usernameField;

	private RenameDataSource dataSource;
	private RenameDelegate delegate;

	/**
	 * The button listeners receive this view when constructed, before init runs.
	 */
	private OnClickListener cancelClickListener = new RenameCancelListener(this);
	private OnClickListener connectClickListener = new RenameSubmitListener(this);
	
	public GWFRenameView(Context context) {
		super(context);
		init();
	}

	public GWFRenameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GWFRenameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/* Static accessors */

	public static EditText getUsernameField(final GWFRenameView view)
	{
		return view.usernameField;
	}

	public static RenameDelegate getDelegateOf(final GWFRenameView view)
	{
		return view.delegate;
	}
	
	/* Private methods */

	private void init()
	{
		LayoutInflater.from(getContext()).inflate(LayoutResourceIds.gwf_rename, this);

		usernameField = (EditText) findViewById(ViewIds.edit_username);

		usernameField.setOnEditorActionListener(this);
		usernameField.setOnKeyListener(this);

		cancelButton = (Button) findViewById(ViewIds.button_cancel);
		connectButton = (Button) findViewById(ViewIds.button_connect);

		cancelButton.setOnClickListener(cancelClickListener);
	    connectButton.setOnClickListener(connectClickListener);
	    
		this.applyBackgrounds();
	}

	private void applyBackgrounds()
	{
        ViewStyles.setBackground(this.findViewById(ViewIds.button_cancel), (ImageKey) CommonImages.CancelButton);
        ViewStyles.setBackground(this.findViewById(ViewIds.button_connect), (ImageKey) CommonImages.OkButton);
        // The whole form box gets the login box background alongside the two buttons.
        ViewStyles.setBackground(this.findViewById(ViewIds.relative_gwf_rename), (ImageKey) LoginImages.LoginBoxBackground);
	}

	/* Public methods */

	public RenameDataSource getDataSource() {
		return dataSource;
	}

	public RenameDelegate getDelegate() {
		return delegate;
	}

	public void setDataSource(final RenameDataSource dataSource)
	{
		this.dataSource = dataSource;
	}

	public void setDelegate(final RenameDelegate delegate)
	{
		this.delegate = delegate;
	}
	
	/**
	 * Empty; there is no state here to reset.
	 */
	public void onReset() {

	}

	/* Events */

	@Override
	public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event)
	{
		// Only the username field's Done action submits; other actions and views fall through.
		if (view.getId() == ViewIds.edit_username)
		{
			if ((actionId == EditorInfo.IME_ACTION_DONE) && (delegate != null))
			{
				delegate.onSubmitClicked(this, usernameField.getText().toString());
			}
		}
		
		// Returning false leaves the event unconsumed, so the platform's default handling of the
		// action still runs.
		return false;
	}

	@Override
	public boolean onKey(final View view, final int keyCode, final KeyEvent keyEvent)
	{
		// Acting on key up only means a single Enter press submits once, not once for down and
		// once for up.
		if (keyEvent.getAction() == KeyEvent.ACTION_UP)
		{
			if ((keyCode == KeyEvent.KEYCODE_ENTER) && (delegate != null))
			{
				delegate.onSubmitClicked(this, usernameField.getText().toString());
			}
		}
		
		// The key is not consumed, so the field still handles it normally.
		return false;
	}

}
