/*
 * Keys for menu entry icons, plus title and description text styles typed as ImageKey.
 */
package com.meldelix.hanging;

public enum MenuImages implements ImageKey {

    CustomizeIcon,
    OptionsIcon,
    UserAccountIcon,
    StoreIcon,
    HelpIcon,
    TextStyleTitle,
    TextStyleDescription

}
