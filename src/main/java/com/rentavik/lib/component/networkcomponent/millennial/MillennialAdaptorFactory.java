/*
 * Gives the base factory the Millennial MMAdView class name and a tag, and creates a
 * MillennialAdaptor for each context and view id requested.
 */
package com.rentavik.lib.component.networkcomponent.millennial;

import android.content.Context;

import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.networkcomponent.AbstractAdaptorFactory;

public class MillennialAdaptorFactory extends AbstractAdaptorFactory {

    public MillennialAdaptorFactory() {
        super( "com.millennialmedia.android.MMAdView", "MillennialAdaptorFactory" );

    }

    @Override
    protected IRentavikAdaptor createInstance(Context context, String viewId) {
        // MillennialAdaptor is package-private, so this factory is how code outside the package
        // obtains one.
        return new MillennialAdaptor(context, viewId);
    }
}
