/*
 * Supplies the base factory with the Jumptap view class name and a tag, and builds a
 * JumptapAdaptor for each requested context and view id.
 */
package com.rentavik.lib.component.networkcomponent.jumptap;

import android.content.Context;

import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.networkcomponent.AbstractAdaptorFactory;

public class JumptapAdaptorFactory extends AbstractAdaptorFactory {

    public JumptapAdaptorFactory() {
        // The first argument names the same JtAdView class that the Jumptap lifecycle adaptor
        // listens to.
        super( "com.jumptap.adtag.JtAdView", "JumptapAdaptorFactory" );

    }

    @Override
    protected IRentavikAdaptor createInstance(Context context, String viewId) {
        return new JumptapAdaptor(context, viewId);
    }
}
