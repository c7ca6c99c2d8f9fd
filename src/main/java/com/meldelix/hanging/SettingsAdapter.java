/*
 * Builds the rows of the settings menu from a SettingsDataSource, one row per enabled item, in the
 * fixed order Customize, Store, Options, Account settings, Help. The enabled flags are read from
 * the data source on every call, so getCount and the index methods follow its current answers; a
 * data source must be set before any of them runs. getView uses those indices to pick each row's
 * text and icon, and a background shaped by whether the row is alone, first, last or in the
 * middle.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * BaseAdapter for populating the left-panel navigation elements.
 */
public class SettingsAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Null until setDataSource is called; each has* method dereferences it.
     */
    private SettingsDataSource dataSource;

    public SettingsAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    public SettingsDataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(SettingsDataSource dataSource) { this.dataSource = dataSource; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only a null convertView is inflated, with no parent
        // attached.
        if(convertView == null) {
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(LayoutResourceIds.settings_item, null);
        }

        // Example: with three items, position 0 is first, 2 is last and 1 is middle. With a single
        // item it is neither first nor last.
        boolean hasSingle = (getCount() == 1);
        boolean hasFirst = (!hasSingle && position == 0);
        boolean hasLast = (!hasSingle && position == getCount() - 1);

        // Set background states according to the positions selected
        if(hasSingle) {
            ViewStyles.setBackground(convertView, SectionImages.MenuCellBackground_OnlyLeftTab, DrawableIds.menupanel_only_left_states);
        } else if(hasFirst) {
            ViewStyles.setBackground(convertView, SectionImages.MenuCellBackground_FirstLeftTab, DrawableIds.menupanel_first_left_states);
        } else if(hasLast) {
            ViewStyles.setBackground(convertView, SectionImages.MenuCellBackground_Last, DrawableIds.menupanel_last_states);
        } else {
            ViewStyles.setBackground(convertView, SectionImages.MenuCellBackground_Middle, DrawableIds.menupanel_middle_states);
        }

        // We don't use a view holder pattern here.

        ImageView icon = (ImageView)convertView.findViewById(ViewIds.icon);
        TextView title = (TextView)convertView.findViewById(ViewIds.text);
        TextView description = (TextView)convertView.findViewById(ViewIds.description);

        // Each sub-view is optional; a layout without one skips that part of the binding.
        if(icon != null) {
            // For a position that matches no index, getIcon yields null and getIconResId yields
            // -1.
            ViewStyles.setBackground(icon, getIcon(position), getIconResId(position));
        }

        if(title != null) {
            title.setText(getTitle(position));

            // The appearance is reapplied on every bind, so a recycled row always gets the value
            // returned for the title style key.
            int titleTextAppearance = ImageOverrides.getInstance().getOverrideOrDefault(MenuImages.TextStyleTitle,
                    StyleStringResourceIds.appearance_settings_cell_title);
            title.setTextAppearance(context, titleTextAppearance);
        }

        if(description != null) {
            description.setText(getDescription(position));

            int descriptionTextAppearance = ImageOverrides.getInstance().getOverrideOrDefault(MenuImages.TextStyleDescription, StyleStringResourceIds.appearance_settings_cell_description);
            description.setTextAppearance(context, descriptionTextAppearance);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // Counts the enabled items; with Customize and Help off and the rest on, the count is 3.
        int size = 0;

        if(hasCustomize()) size++;
        if(hasStore()) size++;
        if(hasOptions()) size++;
        if(hasAccountSettings()) size++;
        if(hasHelp()) size++;

        return size;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no backing object; callers identify a row by its position and the index
        // methods.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the set of
        // enabled items is unchanged.
        return position;
    }

    /**
     * Compares the position with each index in turn. A disabled item reports -1 and never matches
     * a valid position; an unmatched position yields empty text.
     */
    private CharSequence getTitle(int position) {
        if(position == customizeIndex()) {
            return getContext().getString(SettingsItem.Customize.getTitleResId());
        } else if(position == storeIndex()) {
            return getContext().getString(SettingsItem.Store.getTitleResId());
        } else if(position == optionsIndex()) {
            return getContext().getString(SettingsItem.Options.getTitleResId());
        } else if(position == accountSettingsIndex()) {
            return getContext().getString(SettingsItem.UserAccountSettings.getTitleResId());
        } else if(position == helpIndex()) {
            return getContext().getString(SettingsItem.Help.getTitleResId());
        }

        return "";
    }

    /**
     * Same lookup order as getTitle, returning the description string or empty text.
     */
    private CharSequence getDescription(int position) {
        if(position == customizeIndex())
            return getContext().getString(SettingsItem.Customize.getDescriptionResId());
        if(position == storeIndex())
            return getContext().getString(SettingsItem.Store.getDescriptionResId());
        else if(position == optionsIndex()) {
            return getContext().getString(SettingsItem.Options.getDescriptionResId());
        } else if(position == accountSettingsIndex()) {
            return getContext().getString(SettingsItem.UserAccountSettings.getDescriptionResId());
        } else if(position == helpIndex()) {
            return getContext().getString(SettingsItem.Help.getDescriptionResId());
        }

        return "";
    }

    /**
     * Returns null when no item occupies the position.
     */
    private MenuImages getIcon(int position) {
        if(position == customizeIndex()) {
            return SettingsItem.Customize.getIconType();
        }

        if(position == storeIndex()) {
            return SettingsItem.Store.getIconType();
        } else if(position == optionsIndex()) {
            return SettingsItem.Options.getIconType();
        } else if(position == accountSettingsIndex()) {
            return  SettingsItem.UserAccountSettings.getIconType();
        } else if(position == helpIndex()) {
            return SettingsItem.Help.getIconType();
        }

        return null;
    }

    /**
     * Parallel to getIcon; -1 marks a position with no item.
     */
    private int getIconResId(int position) {
        if(position == customizeIndex()) {
            return DrawableIds.settings_icon_customize;
        }

        if(position == storeIndex()) {
            return DrawableIds.settings_icon_coin_store;
        } else if(position == optionsIndex()) {
            return DrawableIds.settings_icon_options;
        } else if(position == accountSettingsIndex()) {
            return DrawableIds.settings_icon_account_settings;
        } else if(position == helpIndex()) {
            return DrawableIds.settings_icon_help;
        }

        return -1;
    }

    public boolean hasCustomize() {
        return getDataSource().isCustomizeEnabled();
    }

    public boolean hasStore() {
        return getDataSource().isStoreEnabled();
    }

    public boolean hasOptions() {
        return getDataSource().isOptionsEnabled();
    }

    public boolean hasAccountSettings() {
        return getDataSource().isAccountSettingsEnabled();
    }

    public boolean hasHelp() {
        return getDataSource().isHelpEnabled();
    }

    /**
     * Customize, when enabled, is always at position 0.
     */
    public final int customizeIndex() {
        return hasCustomize() ? 0 : -1;
    }

    /**
     * A disabled predecessor reports -1, so the +1 still lands correctly. Example: Customize off
     * and Store on gives -1 + 1 = 0.
     */
    public final int storeIndex() {
        return hasStore() ? customizeIndex() + 1 : -1;
    }

    /**
     * Adds one to the nearest enabled predecessor, falling back to customizeIndex() + 1, which is
     * 0 when Customize is off. Example: Customize on and Store off gives 0 + 1 = 1.
     */
    public final int optionsIndex() {
        return hasOptions() ? ((hasStore()) ? storeIndex() + 1 : customizeIndex() + 1) : -1;
    }

    /**
     * The same chain, one level deeper. Example: Customize and Store on, Options off: storeIndex
     * is 1, so account settings sits at 2.
     */
    public final int accountSettingsIndex() {
        return hasAccountSettings() ? ((hasOptions()) ? optionsIndex() + 1 : (hasStore() ? storeIndex() + 1 : customizeIndex() + 1)) : -1;
    }

    /**
     * With only Help enabled, the fallback reaches -1 + 1 = 0. With all five enabled the result is
     * 4, matching getCount() - 1.
     */
    public final int helpIndex() {
        return hasHelp() ? ((hasAccountSettings()) ? accountSettingsIndex() + 1 : (hasOptions() ? optionsIndex() + 1 : (hasStore() ? storeIndex() + 1 : customizeIndex() + 1))) : -1;
    }
}
