package com.rentavik.lib.component.networkcomponent.prisadex;

import android.content.Context;

import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.networkcomponent.AbstractAdaptorFactory;

/**
 * Factory for Prisadex adaptors. The first argument names the Prisadex SDK class.
 */
public class PrisadexAdaptorFactory extends AbstractAdaptorFactory {
    public PrisadexAdaptorFactory() {
        super( "com.prisadex.advertising.AdManager", "PrisadexAdaptorFactory" );
    }

    @Override
    protected IRentavikAdaptor createInstance(Context context, String viewId) {
        return new PrisadexAdaptor(context, viewId);
    }
}
