/*
 * Fixed table of the five settings menu items. Each entry pairs a title string id, a description
 * string id and a menu icon key, and SettingsAdapter reads each entry by name.
 */
package com.meldelix.hanging;

/**
 * Enum that defines the different items that can be shown in the left panel.
 */
enum SettingsItem {
    /**
     * Declaration order matches the row order SettingsAdapter computes, though the adapter works
     * out positions itself and never uses ordinal().
     */
    Customize(StringResourceIds.txt_settings_title_avatars, StringResourceIds.txt_settings_desc_avatars, MenuImages.CustomizeIcon),
    Store(StringResourceIds.txt_settings_title_store, StringResourceIds.txt_settings_desc_store, MenuImages.StoreIcon),
    Options(StringResourceIds.txt_settings_title_options, StringResourceIds.txt_settings_desc_options, MenuImages.OptionsIcon),
    UserAccountSettings(StringResourceIds.txt_settings_title_account, StringResourceIds.txt_settings_desc_account, MenuImages.UserAccountIcon),
    Help(StringResourceIds.txt_settings_title_help, StringResourceIds.txt_settings_desc_help, MenuImages.HelpIcon);

    private int titleResId ;
    private int descriptionResId;
    private final MenuImages iconType;

    private SettingsItem(int titleResId, int descriptionResId, MenuImages iconType) {
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
        this.iconType = iconType;
    }

    public int getTitleResId() { return this.titleResId; }
    public int getDescriptionResId() { return this.descriptionResId; }
    public MenuImages getIconType() { return this.iconType; }
}
