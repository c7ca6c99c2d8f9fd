package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.facebook.FacebookException;

import java.util.UUID;

/**
 * Stand-in for the Facebook SDK 3.x's FacebookDialog (not Facebook's code): the native share
 * dialog, which hands off to the Facebook app. There is no Facebook app on this host, so
 * canPresentShareDialog answers false (the callers then use the web feed dialog, WebDialog) and
 * building a share dialog fails as the SDK's does without the app.
 */
public class FacebookDialog {

    /** Gets the outcome of a native dialog, through UiLifecycleHelper.onActivityResult. */
    public interface Callback {
        void onComplete(PendingCall pendingCall, Bundle data);

        void onError(PendingCall pendingCall, Exception error, Bundle data);
    }

    /** The features a native dialog may need from the Facebook app. */
    public enum ShareDialogFeature {
        SHARE_DIALOG
    }

    private final PendingCall pendingCall;

    private FacebookDialog(PendingCall pendingCall) {
        this.pendingCall = pendingCall;
    }

    /**
     * Whether the installed Facebook app can show the share dialog: never here.
     */
    public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
        return false;
    }

    public PendingCall present() {
        return pendingCall;
    }

    /** A native dialog awaiting its result. */
    public static class PendingCall {
        private final UUID callId;
        private final int requestCode;

        PendingCall(UUID callId, int requestCode) {
            this.callId = callId;
            this.requestCode = requestCode;
        }

        public UUID getCallId() {
            return callId;
        }

        public int getRequestCode() {
            return requestCode;
        }
    }

    /** Builds a share dialog. */
    public static class ShareDialogBuilder {
        private final Activity activity;
        private final Bundle parameters = new Bundle();
        private Fragment fragment;

        public ShareDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ShareDialogBuilder setName(String name) {
            parameters.putString("name", name);
            return this;
        }

        public ShareDialogBuilder setDescription(String description) {
            parameters.putString("description", description);
            return this;
        }

        public ShareDialogBuilder setCaption(String caption) {
            parameters.putString("caption", caption);
            return this;
        }

        public ShareDialogBuilder setLink(String link) {
            parameters.putString("link", link);
            return this;
        }

        public ShareDialogBuilder setPicture(String picture) {
            parameters.putString("picture", picture);
            return this;
        }

        public ShareDialogBuilder setFragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public ShareDialogBuilder setApplicationName(String applicationName) {
            parameters.putString("app_name", applicationName);
            return this;
        }

        /**
         * Fails: the share dialog needs the Facebook app (see canPresentShareDialog).
         */
        public FacebookDialog build() {
            if (!canPresentShareDialog(activity, ShareDialogFeature.SHARE_DIALOG)) {
                throw new FacebookException("Unable to create Intent; this likely means the Facebook app is not installed.");
            }
            return new FacebookDialog(new PendingCall(UUID.randomUUID(), 64207));
        }
    }
}
