/*
 * Abstract adapter for a settings menu of up to five entries in a fixed order: avatars, store,
 * options, account settings, help. A subclass hides an entry by overriding its is...Enabled hook.
 * getCount counts the enabled entries, and the position getters pack them into consecutive
 * indices, returning INVALID_POSITION for a disabled one. getView maps a position back to its
 * entry by comparing it with those getters, then fills in that entry's title, description and icon
 * from SettingsResource and picks a panel background by whether the row is first, last, only or in
 * the middle.
 */
package com.meldelix.hanging.menu.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.hanging.R;

public abstract class SettingsAdapter extends BaseAdapter {
	/**
	 * -1 never equals a real index from 0 to getCount() - 1, so the position comparisons in the
	 * lookups pass over disabled entries.
	 */
	public final static int INVALID_POSITION = -1;

	/**
	 * Holds the string and drawable ids for each entry; the row index comes from the position
	 * getters, not from the enum ordinal.
	 */
	private enum SettingsResource {
		Avatars(R.string.txt_settings_title_avatars, R.string.txt_settings_desc_avatars, R.drawable.icon_avatar),
		Store(R.string.txt_settings_title_store, R.string.txt_settings_desc_store, R.drawable.icon_coin_store),
		Options(R.string.txt_settings_title_options, R.string.txt_settings_desc_options, R.drawable.icon_options),
		UserAccountSettings(R.string.txt_settings_title_account, R.string.txt_settings_desc_account, R.drawable.icon_account),
		Help(R.string.txt_settings_title_help, R.string.txt_settings_desc_help, R.drawable.icon_help);

		private final int mTitleId;
		private final int mDescriptionId;
		private final int mDrawableId;

		SettingsResource(final int titleId, final int descriptionId, final int drawableId) {
			mTitleId = titleId;
			mDescriptionId = descriptionId;
			mDrawableId = drawableId;
		}

		public int getTitleId() { return mTitleId; }
		public int getDescriptionId() { return mDescriptionId; }
		public int getDrawableId() { return mDrawableId; }
	}

	private final Context mContext;

	/**
	 * Public constructor
	 *
	 * @param context An Android UI context
	 */
	public SettingsAdapter(final Context context) {
		super();

		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated only when no recycled view is passed in; a recycled one is
			// reused and fully restyled below.
			convertView = inflater.inflate(R.layout.settings_item, null);
		}

		// With a count of 5, position 0 is first, 4 is last and 1 to 3 are middle; with a count of
		// 1 both first and last are forced false, so only the single-panel background is used.
		final boolean isOnlyItem = (getCount() == 1);
		final boolean isFirstItem = (!isOnlyItem && position == 0);
		final boolean isLastItem = (!isOnlyItem && position == (getCount() - 1));

		if (isOnlyItem) {
			convertView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.gamepanel_theme_only));
		}
		else if (isFirstItem) {
			convertView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.gamepanel_theme_first));
		}
		else if (isLastItem) {
			convertView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.gamepanel_theme_last));
		}
		else {
			convertView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.gamepanel_theme));
		}

		final ImageView icon = (ImageView)convertView.findViewById(R.id.icon);
		final TextView text = (TextView)convertView.findViewById(R.id.text);
		final TextView description = (TextView)convertView.findViewById(R.id.description);

		// Each child view is optional in the row layout; a missing one is skipped.
		if(icon != null) {
			icon.setImageDrawable(getItemIconDrawable(position));
		}
		if(text != null) {
			text.setText(getItemTitle(position));
			text.setTextAppearance(mContext, R.style.default_appearance_settings_cell_title);
		}
		if(description != null) {
			description.setText(getItemDescriptionText(position));
			description.setTextAppearance(mContext, R.style.default_appearance_settings_cell_description);
		}

		return convertView;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// One per enabled hook; with the default hooks all true this is 5.
		return ((isAvatarsEnabled() ? 1 : 0) +
				(isStoreEnabled() ? 1 : 0) +
				(isOptionsEnabled() ? 1 : 0) +
				(isUserAccountSettingsEnabled() ? 1 : 0) +
				(isHelpEnabled() ? 1 : 0));
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(final int position) {
		// There are no item objects; callers work from positions alone.
		return null;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(final int position) {
		return position;
	}

	/**
	 * Returns an empty string when no enabled entry sits at this position.
	 */
	private CharSequence getItemTitle(final int position) {
		if(position == getAvatarsPosition()) {
			return getContext().getString(SettingsResource.Avatars.getTitleId());
		}
		else if(position == getStorePosition()) {
			return getContext().getString(SettingsResource.Store.getTitleId());
		}
		else if(position == getOptionsPosition()) {
			return getContext().getString(SettingsResource.Options.getTitleId());
		}
		else if(position == getUserAccountSettingsPosition()) {
			return getContext().getString(SettingsResource.UserAccountSettings.getTitleId());
		}
		else if(position == getHelpPosition()) {
			return getContext().getString(SettingsResource.Help.getTitleId());
		}
		return "";
	}

	private CharSequence getItemDescriptionText(final int position) {
		if(position == getAvatarsPosition()) {
			return getContext().getString(SettingsResource.Avatars.getDescriptionId());
		}
		else if(position == getStorePosition()) {
			return getContext().getString(SettingsResource.Store.getDescriptionId());
		}
		else if(position == getOptionsPosition()) {
			return getContext().getString(SettingsResource.Options.getDescriptionId());
		}
		else if(position == getUserAccountSettingsPosition()) {
			return getContext().getString(SettingsResource.UserAccountSettings.getDescriptionId());
		}
		else if(position == getHelpPosition()) {
			return getContext().getString(SettingsResource.Help.getDescriptionId());
		}
		return "";
	}

	/**
	 * Returns null when no entry matches, which leaves the icon view with no image.
	 */
	private Drawable getItemIconDrawable(final int position) {
		if(position == getAvatarsPosition()) {
			return getContext().getResources().getDrawable(SettingsResource.Avatars.getDrawableId());
		}
		else if(position == getStorePosition()) {
			return getContext().getResources().getDrawable(SettingsResource.Store.getDrawableId());
		}
		else if(position == getOptionsPosition()) {
			return getContext().getResources().getDrawable(SettingsResource.Options.getDrawableId());
		}
		else if(position == getUserAccountSettingsPosition()) {
			return getContext().getResources().getDrawable(SettingsResource.UserAccountSettings.getDrawableId());
		}
		else if(position == getHelpPosition()) {
			return getContext().getResources().getDrawable(SettingsResource.Help.getDrawableId());
		}
		return null;
	}

	/**
	 * Defaults enable every entry; the five hooks are the only thing a subclass changes to reshape
	 * the menu.
	 */
	public boolean isAvatarsEnabled() {
		return true;
	}

	public boolean isStoreEnabled() {
		return true;
	}

	public boolean isOptionsEnabled() {
		return true;
	}

	public boolean isUserAccountSettingsEnabled() {
		return true;
	}

	public boolean isHelpEnabled() {
		return true;
	}

	public final int getAvatarsPosition() {
		return (isAvatarsEnabled() ? 0 : INVALID_POSITION);
	}

	public final int getStorePosition() {
		// If avatars are disabled, -1 + 1 gives 0, so the store moves up to the first row.
		return (isStoreEnabled() ? getAvatarsPosition() + 1 : INVALID_POSITION);
	}

	public final int getOptionsPosition() {
		int position = INVALID_POSITION;

		if(isOptionsEnabled()) {
			// One past the nearest earlier enabled entry; with store and avatars both disabled
			// this is -1 + 1 = 0.
			position = (isStoreEnabled() ? getStorePosition() : getAvatarsPosition()) + 1;
		}

		return position;
	}

	public final int getUserAccountSettingsPosition() {
		int position = INVALID_POSITION;

		// Example: avatars and options disabled, store enabled, gives store = 0 and account = 0 +
		// 1 = 1.
		if(isUserAccountSettingsEnabled()) {
			if(isOptionsEnabled()) {
				position = getOptionsPosition() + 1;
			}
			else if(isStoreEnabled()) {
				position = getStorePosition() + 1;
			}
			else {
				position = getAvatarsPosition() + 1;
			}
		}

		return position;
	}

	/**
	 * With every entry enabled the chain gives avatars 0, store 1, options 2, account 3 and help
	 * 4, which matches getCount of 5.
	 */
	public final int getHelpPosition() {
		int position = INVALID_POSITION;

		if(isHelpEnabled()) {
			if(isUserAccountSettingsEnabled()) {
				position = getUserAccountSettingsPosition() + 1;
			}
			else if(isOptionsEnabled()) {
				position = getOptionsPosition() + 1;
			}
			else if(isStoreEnabled()) {
				position = getStorePosition() + 1;
			}
			else {
				position = getAvatarsPosition() + 1;
			}
		}

		return position;
	}
}
