/*
 * Static view helpers that apply background or image resources chosen through ImageOverrides,
 * create server dialogs and convert dp to pixels. Each short overload passes -1 as the default id,
 * and the ById variants first find the child inside a parent. A registered override always wins;
 * the default resource is applied only when there is none.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.meldelix.wfframework.datamodel.WFCustomServerDialog;

public class ViewStyles {

	public static void setBackgroundById(View parent, int childId, ImageKey imageKey) {
		setBackgroundById(parent, childId, imageKey, -1);
	}

	public static void setBackgroundById(View parent, int childId, ImageKey imageKey, int defaultId) {
		// A null parent is ignored silently.
		if (parent != null) {
			setBackground(parent.findViewById(childId), imageKey, defaultId);
		}
	}

	public static void setBackground(View view, ImageKey imageKey) {
		setBackground(view, imageKey, -1);
	}

	public static void setBackground(View view, ImageKey imageKey, int defaultId) {
		if (view != null) {
			int belt = ImageOverrides.getInstance().getOverride(imageKey);
			// -1 from getOverride means no override for this key. Example: override -1 with
			// defaultId 5 sets resource 5, while override -1 with defaultId -1 leaves the current
			// background unchanged.
			if (belt == -1) {
				if (defaultId != -1) {
					view.setBackgroundResource(defaultId);
				}
			} else {
				view.setBackgroundResource(belt);
			}
		}
	}

	public static void setImageById(View parent, int childId, ImageKey imageKey) {
		setImageById(parent, childId, imageKey, -1);
	}

	public static void setImageById(View parent, int childId, ImageKey imageKey, int defaultId) {
		if (parent != null) {
			// The cast assumes the child is an ImageView, and another view type throws
			// ClassCastException; a missing child gives null, which setImage skips.
			setImage((ImageView) parent.findViewById(childId), imageKey, defaultId);
		}
	}

	public static void setImage(ImageView view, ImageKey imageKey) {
		setImage(view, imageKey, -1);
	}

	public static void setImage(ImageView view, ImageKey imageKey, int defaultId) {
		if (view != null) {
			int belt = ImageOverrides.getInstance().getOverride(imageKey);
			if (belt == -1) {
				if (defaultId != -1) {
					view.setImageResource(defaultId);
				}
			} else {
				view.setImageResource(belt);
			}
		}
	}

	public static CustomServerDialogFragment createServerDialog(int requestCode, WFCustomServerDialog dialog) {
		return CustomServerDialogFragment.newInstance(requestCode, dialog);
	}

	public static int dpToPx(Context context, int dp) {
		// applyDimension scales by the display density, and the int cast truncates: 10 dp at
		// density 1.5 gives 15 px, and 3 dp gives 4 (4.5 truncated).
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

}
