package com.prisadex.advertising;

import android.content.Context;

/**
 * DPI reporting that always returns 160.
 */
final class DpiInfo extends DisplayInfo {

    public final int getDpi(final Context ignored) {
        return 160; // a constant. Always a constant.
    }

}
