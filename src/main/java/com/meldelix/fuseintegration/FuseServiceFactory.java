/*
 * Supplies Fuse ad services to the ad framework: instantiate ignores its argument and builds a new
 * DefaultFuseService on every call.
 */
package com.meldelix.fuseintegration;

import com.meldelix.sdk.mobileads.AdService;
import com.meldelix.sdk.mobileads.AdServiceFactory;

/**
 * {@link AdServiceFactory} for the Fuse service.
 */

public class FuseServiceFactory implements AdServiceFactory
{
    @Override
    public AdService instantiate(Object obj)
    {
        return new DefaultFuseService();
    }
}
