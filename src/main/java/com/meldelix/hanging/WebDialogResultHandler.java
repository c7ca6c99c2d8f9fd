/*
 * Completion listener for a WebDialog that sends results to onDialogSuccess when there is no
 * error, and to onDialogError otherwise.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

public abstract class WebDialogResultHandler implements WebDialog.OnCompleteListener {
	private static final String logTag = WebDialogResultHandler.class.getSimpleName();

	private Context context;

	public WebDialogResultHandler() {
	}

	public WebDialogResultHandler(Context context) {
		this.context = context;
	}

	@Override
	public void onComplete(Bundle values, FacebookException error) {
		if (error == null) {
			onDialogSuccess(values);
		}
		else
		{
			onDialogError(error);
		}
	}

	public abstract void onDialogSuccess(Bundle values);

	protected void onDialogError(FacebookException error)
	{
		// Only a cancellation is acted on, and only when the handler was built with a context;
		// other errors are ignored unless a subclass overrides this.
		if (error instanceof FacebookOperationCanceledException && context != null)
		{
			ServiceLocator.getFacebookFacade().onDialogCancelled(context);
		}
	}
}
