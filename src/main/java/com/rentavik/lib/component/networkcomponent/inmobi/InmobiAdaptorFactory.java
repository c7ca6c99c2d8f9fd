/*
 * Registers the InMobi network. The base factory is given the fully qualified InMobiAdView class
 * name and a tag. createInstance builds a new InmobiAdaptor for each context and view id it is
 * asked for.
 */
package com.rentavik.lib.component.networkcomponent.inmobi;

import android.content.Context;

import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.networkcomponent.AbstractAdaptorFactory;

public class InmobiAdaptorFactory extends AbstractAdaptorFactory {

    public InmobiAdaptorFactory() {
        super("com.inmobi.androidsdk.impl.InMobiAdView", "InmobiAdaptorFactory");
    }

    @Override
    protected IRentavikAdaptor createInstance(Context context, String viewId) {
        return new InmobiAdaptor(context, viewId);
    }
}
