package com.prisadex.advertising;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The implementation of {@link ServiceConnection} used for connecting to the {@link AdManagerService}.
 */
final class AdServiceConnection implements ServiceConnection {

    private AdManager adManager;

    /**
     * Constructor.
     * 
     * @param manager owner {@link AdManager}.
     */
    AdServiceConnection(final AdManager manager) {
        this.adManager = manager;
    }

    /**
     * The mechanism by which we get a reference to the {@link AdManagerService}.
     */
    public final void onServiceConnected(final ComponentName className, final IBinder service) {
        this.adManager.mService = ((AdManagerService.AdBinder)service).getService();
        if (this.adManager.mUseTestServers) {
            this.adManager.mService.useTestServers();
        }
        if (this.adManager.applicationId != null) {
            this.adManager.mService.setApplicationId(this.adManager.applicationId);
        }
        if (this.adManager.applicationVersion != null) {
            this.adManager.mService.setApplicationVersion(this.adManager.applicationVersion);
        }
        if (this.adManager.dataSource != null) {
            this.adManager.mService.setDataSource(this.adManager.dataSource);
        }

        // inform the service that it is now connected
        this.adManager.mService.onConnected();

        // notify client (can start Activity stuff)
        if (this.adManager.mServiceListener != null) {
            this.adManager.mServiceListener.onServiceConnected();
        }

    }

    /**
     * Clears the service and its listener.
     */
    public final void onServiceDisconnected(final ComponentName className) {
        Log2.warn("Service disconnected.");
        this.adManager.mServiceListener = null;
        this.adManager.mService = null;
    }

}
