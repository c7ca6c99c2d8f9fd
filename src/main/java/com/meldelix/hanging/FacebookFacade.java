package com.meldelix.hanging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

import com.facebook.UiLifecycleHelper;

import java.util.List;

/**
 * Session, dialogs, friends and profile pictures behind one interface.
 */
public interface FacebookFacade
{
	void postFeedDialog(Activity activity, String to, String message, String link, final SessionListener callback);
	boolean isLoggedIn();
	boolean isReady();

	FacebookUser getUser();
	String getAccessToken2();

	boolean isSessionOpen();
	boolean hasPendingRequest();
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void login(Activity activity, final LoginCallback callback, String appId, boolean cancelEnabled);
	void logOut(Context context);
	void storeCredentials(Context context, String authToken, String appId);
	void addListener(Context context, SessionListener listener);
	void logoutFacebook(Context context, SessionListener listener);
	void addListenerWithRetry(Context context, SessionListener listener, boolean cachedCredentialsOnly);

	void requestReadPermissions(Activity activity, List<String> permissions, final PermissionCallback callback);
	/**
	 * Attempts to retrieve profile picture for given Facebook User Id
	 *
	 * @param userId A Facebook user Id
	 * @param withDelete true to discard the cached profile picture and download it again
	 * @param listener callback
	 * @return cached bitmap if any, else null or the blank avatar while the picture loads in background
	 */
	Bitmap loadProfilePicture(Context context, String userId, boolean withDelete, ImageLoadListener listener, boolean returnNullForBackgroundLoading);
	/**
	 * Takes no returnNull flag, unlike loadProfilePictureChecked.
	 */
	Bitmap loadProfilePictureAsync(Context context, String userId, boolean withDelete, boolean skipSelfRelationCheck, ImageLoadListener listener);
	Bitmap loadProfilePictureChecked(Context context, String userId, boolean withDelete, boolean skipSelfRelationCheck, ImageLoadListener listener, boolean returnNullForBackgroundLoading);

	/**
	 * Outcome is reported only through callback; no friend data is returned here.
	 */
	void fetchFriends(Context context, String[] friendIds, String appInstallerId, String empty, ResultCallback2 callback);
	void shareLink(Activity activity, String type, String linkName, String linkCaption, String pictureDetailUrl);
	void showDialog(Activity activity, String screenName);
	void sendRequest(Activity activity, String message, String appInstallerId);
	void openRequestDialog(Activity activity, String message, String appInstallerId);

	void setLoggingEnabled(boolean enabled);
	void setAutoLogin(Context context, boolean on);

	void postStory(Activity activity, Fragment owner, UiLifecycleHelper helper, String message, String objectName, String objectTypeName, String pageLink, String pageImage, String className);
}
