/*
 * Re-exposes attribute resource ids from the generated R.attr class as public int constants, each
 * named exactly like the R.attr entry it copies. The class holds no state and no methods. Callers
 * read these fields wherever an attribute id is needed, for instance to look up a value in a
 * TypedArray returned by Context.obtainStyledAttributes.
 */
package com.meldelix.hanging;

public final class AttrIds {
    /**
     * An attribute id identifies an attribute, not its value. The value is set in a layout or
     * theme and is only known once a styled-attribute lookup runs against a concrete view or
     * context.
     */
    public static final int adSize = R.attr.adSize;
    public static final int adSizes = R.attr.adSizes;
    public static final int adUnitId = R.attr.adUnitId;
    public static final int imageAspectRatioAdjust = R.attr.imageAspectRatioAdjust;
    public static final int imageAspectRatio = R.attr.imageAspectRatio;
    public static final int circleCrop = R.attr.circleCrop;
    /**
     * Each constant equals its R.attr counterpart, so code may use either one. Renaming a field
     * here changes only the Java name and leaves the attribute name used in XML as it was.
     */
    public static final int mapType = R.attr.mapType;
    public static final int cameraBearing = R.attr.cameraBearing;
    public static final int cameraTargetLat = R.attr.cameraTargetLat;
    public static final int cameraTargetLng = R.attr.cameraTargetLng;
    public static final int cameraTilt = R.attr.cameraTilt;
    public static final int cameraZoom = R.attr.cameraZoom;
    public static final int liteMode = R.attr.liteMode;
    public static final int uiCompass = R.attr.uiCompass;
    public static final int uiRotateGestures = R.attr.uiRotateGestures;
    public static final int uiScrollGestures = R.attr.uiScrollGestures;
    public static final int uiTiltGestures = R.attr.uiTiltGestures;
    public static final int uiZoomControls = R.attr.uiZoomControls;
    public static final int uiZoomGestures = R.attr.uiZoomGestures;
    public static final int useViewLifecycle = R.attr.useViewLifecycle;
    public static final int zOrderOnTop = R.attr.zOrderOnTop;
    public static final int uiMapToolbar = R.attr.uiMapToolbar;
    public static final int ambientEnabled = R.attr.ambientEnabled;
    /**
     * Fields such as shadow, size and style have generic names. Qualifying them as AttrIds.size
     * and the like at call sites makes it clear that an attribute id is meant, not a measurement.
     */
    public static final int shadow = R.attr.shadow;
    public static final int size = R.attr.size;
    public static final int showSpinner = R.attr.showSpinner;
    public static final int showTileValue = R.attr.showTileValue;
    public static final int placeholder = R.attr.placeholder;
    public static final int spanCount = R.attr.spanCount;
    public static final int reverseLayout = R.attr.reverseLayout;
    public static final int layoutManager = R.attr.layoutManager;
    public static final int stackFromEnd = R.attr.stackFromEnd;
    public static final int buttonSize = R.attr.buttonSize;
    public static final int colorScheme = R.attr.colorScheme;
    public static final int scopeUris = R.attr.scopeUris;
    public static final int shadowRadius = R.attr.shadowRadius;
    public static final int shadowDx = R.attr.shadowDx;
    public static final int shadowDy = R.attr.shadowDy;
    public static final int shadowColor = R.attr.shadowColor;
    public static final int rotation = R.attr.rotation;
    /**
     * From this entry to the end, the names switch from camelCase to lower case with underscores.
     * Each one still repeats its R.attr name exactly, so write it as it stands.
     */
    public static final int multi_select = R.attr.multi_select;
    public static final int typeface = R.attr.typeface;
    public static final int foreground_color = R.attr.foreground_color;
    public static final int object_id = R.attr.object_id;
    public static final int style = R.attr.style;
    public static final int auxiliary_view_position = R.attr.auxiliary_view_position;
    public static final int horizontal_alignment = R.attr.horizontal_alignment;
    public static final int confirm_logout = R.attr.confirm_logout;
    public static final int fetch_user_info = R.attr.fetch_user_info;
    public static final int login_text = R.attr.login_text;
    public static final int logout_text = R.attr.logout_text;
    public static final int show_pictures = R.attr.show_pictures;
    public static final int extra_fields = R.attr.extra_fields;
    public static final int show_title_bar = R.attr.show_title_bar;
    public static final int title_text = R.attr.title_text;
    public static final int done_button_text = R.attr.done_button_text;
    public static final int title_bar_background = R.attr.title_bar_background;
    public static final int done_button_background = R.attr.done_button_background;
    public static final int radius_in_meters = R.attr.radius_in_meters;
    public static final int results_limit = R.attr.results_limit;
    public static final int search_text = R.attr.search_text;
    public static final int show_search_box = R.attr.show_search_box;
    public static final int preset_size = R.attr.preset_size;
    public static final int is_cropped = R.attr.is_cropped;
}
