/*
 * Dialog subclass built from a context and theme; it adds no behaviour of its own.
 */
package com.meldelix.hanging;

import android.app.Dialog;
import android.content.Context;

public class PromoDialog extends Dialog {

	public PromoDialog(Context context, int theme) {
		super(context, theme);
	}
}
