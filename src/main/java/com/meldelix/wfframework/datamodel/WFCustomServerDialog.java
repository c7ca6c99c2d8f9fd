/*
 * Models a dialog described by the server: title, message, a message type parsed from a string, up
 * to three buttons, list-cell texts, a priority, optional cross-promo metadata and a bitmap. The
 * constructor splits an "http:" image name into a full URL and its last path segment, and setting
 * the name looks for a bitmap already in the asset store cache. If nothing is cached,
 * fetchImageFromServer or fetchMetaImageFromServer asks the promo manager to download the image
 * and stores the listener. A callback then reloads the bitmap from the cache and hands it to that
 * listener. Both fetch paths share one listener field and one image field, so a later callback
 * overwrites the image set by an earlier one.
 */
package com.meldelix.wfframework.datamodel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meldelix.hanging.CommonImages;
import com.meldelix.hanging.DrawableIds;
import com.meldelix.hanging.ErrorCode;
import com.meldelix.hanging.GameApplication;
import com.meldelix.hanging.ImageOverrides;
import com.meldelix.hanging.LaunchResult;
import com.meldelix.hanging.ResultCallback4;
import com.meldelix.hanging.ServiceLocator;
import com.meldelix.hanging.ServiceLocator2;

import java.util.ArrayList;

public class WFCustomServerDialog
{
	public static class WFCustomServerDialogButton
	{
		public enum ButtonType
		{		
			OPEN_URL("open_url"), 
			OPEN_FB_FRIENDS("open_fb_friends"),
			BROWSER_VIEW("browser_view"), 
			SILENT_URL("silent_url"),
			COLLECT_REWARD("collect_reward"),
			PLAY_OR_INSTALL_URL("play_or_install_url"),
			NONE("") ;

			private String mIdentifier;

			ButtonType(String id)
			{
				mIdentifier = id;
			}

			public String getIdentifier()
			{
				return mIdentifier;
			}


			/**
			 * Matches id against each identifier ignoring case, so "Open_URL" gives OPEN_URL;
			 * null, empty or unknown ids give NONE.
			 */
			public static final ButtonType get(String id)
			{
				if (id != null && !id.equals("")) {
					// Default to NONE.
					ButtonType result = NONE;
					for (ButtonType t : values()) {
						if (t.getIdentifier().equalsIgnoreCase(id)) {
							result = t;
							break;
						}
					}
					return result;
				} else {
					return NONE;
				}
			}
		};

		private ButtonType mType;
		private String mText;
		private boolean mRemoveFromBar;
		private boolean mRequiresRemoval;
		private String mURL;

		/**
		 * The type string goes through ButtonType.get, so an unrecognised server value becomes
		 * NONE rather than failing.
		 */
		public WFCustomServerDialogButton(String buttonType, String text, boolean shouldRemoveFromBarOnClick, boolean requiresRemovalAfterClick, String buttonURL)
		{
			setButtonType(ButtonType.get(buttonType));
			setText(text);
			setRemoveFromBar(shouldRemoveFromBarOnClick);
			setRequiresRemoval(requiresRemovalAfterClick);
			setURL(buttonURL);	
		}

		private void setButtonType(ButtonType type)
		{
			mType = type;
		}

		public ButtonType getType()
		{
			return mType;
		}

		private void setText(String text)
		{
			mText = text;
		}

		public String getText()
		{
			return mText;
		}

		private void setRemoveFromBar(boolean remove)
		{
			mRemoveFromBar = remove;
		}

		public boolean shouldRemoveFromBar()
		{
			return mRemoveFromBar;
		}

		private void setRequiresRemoval(boolean requires)
		{
			mRequiresRemoval = requires;
		}

		public boolean doesRequireRemoval()
		{
			return mRequiresRemoval;
		}

		private void setURL(String url)
		{
			mURL = url;
		}

		public String getURL()
		{
			return mURL;
		}

	}

	public enum MessageType
	{
		XPROMO_OFFER("xpromo_offer"),
		XPROMO_REWARD("xpromo_reward"),
		OLD_VERSION("old_version"),
		SET_PASSWORD("set_password"),
		RATE_IN_APP_STORE("rate_in_app_store_prompt"),
		FACEBOOK_CONNCTED("facebook_connected"),
		OLD_OS_VERSION("old_os_version"),
		SURVEY("survey"),
		MERGE_FAILURE("merge_failure"),
		NONE("") ;

		private String mIdentifier;

		MessageType(String id)
		{
			mIdentifier = id;
		}

		public String getIdentifier()
		{
			return mIdentifier;
		}


		/**
		 * Matches on the identifier string, not the constant name: "RATE_IN_APP_STORE_PROMPT"
		 * gives RATE_IN_APP_STORE, but "rate_in_app_store" matches nothing and gives NONE.
		 */
		public static final MessageType get(String id) 
		{
			if (id == null || id.equals("")) {
				return NONE;
			}

			// Default to NONE.
			MessageType result = NONE;
			for (MessageType t : values()) {
				if (t.getIdentifier().equalsIgnoreCase(id)) {
					result = t;
					break;
				}
			}
			return result;
		}
	};

	private String mTitle;
	private String mMessage;
	private String mImageName;
	private String mImageURL;
	private MessageType mType;
	private ArrayList<WFCustomServerDialogButton> mButtons;
	private String mCellHeaderText;
	private String mCellDetailText;
	/**
	 * Filled either from the cache by setImageName or by a download callback; stays null until one
	 * of them finds a bitmap.
	 */
	private Bitmap mImage;
	private int mPriority;
	private WFCustomServerDialogMetaData mMetaData;

	/**
	 * Set by the fetch methods and read by the download callbacks when they finish.
	 */
	private OnCustomDialogImageDownloadListener mListener;

	/**
	 * imageName must be non-null, because indexOf is called on it directly and a null would throw
	 * NullPointerException.
	 */
	public WFCustomServerDialog(String title, String message, String type, ArrayList<WFCustomServerDialogButton> buttons, String cellHeaderText, String cellDetailText, String imageName, int priority, WFCustomServerDialogMetaData metaData) {
		setTitle(title);
		setMessage(message);
		setType(MessageType.get(type));
		setButtons(buttons);
		setCellHeaderText(cellHeaderText);
		setCellDetailText(cellDetailText);

		if (imageName.indexOf("http:") >=0) {
			String [] values = imageName.split("/");
			if (values.length > 0) {
				String actualImageName = values[values.length - 1];
				setImageURL(imageName);
				setImageName(actualImageName);				
			} else {
				// should never get here
				setImageName(imageName);
			}
		} else {
			setImageName(imageName);
		}
		setPriority(priority);
		setMetaData(metaData);
	}

	private void setImageName(String name)
	{
		// A repeated non-null name is skipped, so the cache is read once per distinct name; a null
		// name always passes and is assigned.
		if (name == null || !name.equals(getImageName())) {
			mImageName = name;

			// first check if the bitmap already exists in the cache
			Bitmap image = ServiceLocator.getAssetStore().loadBitmap(getImageName());
			// On a cache miss the current image is left as it is, so a null image later lets
			// fetchImageFromServer start a download.
			if (image != null) {
				setImage(image);
			}
		}
	}

	public String getImageName()
	{
		return mImageName;
	}
	/**
	 * True only when the constructor found "http:" in the image name and stored the full URL.
	 */
	public boolean hasImageURL()
	{
		return getImageURL() != null;
	}

	private void setImageURL(String url)
	{
		mImageURL = url;
	}

	public String getImageURL()
	{
		return mImageURL;
	}

	public String getTitle()
	{
		return mTitle;
	}

	private void setTitle(String title)
	{
		mTitle = title;
	}


	public String getMessage()
	{
		return mMessage;
	}

	private void setMessage(String message)
	{
		mMessage = message;
	}

	public MessageType getType()
	{
		return mType;
	}

	private void setType(MessageType type)
	{
		mType = type;
	}


	private void setPriority(int priority)
	{
		mPriority = priority;
	}

	public int getPriority()
	{
		return mPriority;
	}

	private void setMetaData(WFCustomServerDialogMetaData metaData)
	{
		mMetaData = metaData;
	}

	public WFCustomServerDialogMetaData getMetaData()
	{
		return mMetaData;
	}

	/**
	 * The button list is read bottom-first: with two buttons, index 0 is the bottom and index 1
	 * the middle, and getTopButton returns null.
	 */
	private static final int BUTTON_INDEX_TOP = 2;
	private static final int BUTTON_INDEX_MIDDLE = 1;
	private static final int BUTTON_INDEX_BOTTOM = 0;

	/**
	 * Returns null when the list is null or too short for the index.
	 */
	public WFCustomServerDialogButton getTopButton()
	{
		return (mButtons != null && mButtons.size() > BUTTON_INDEX_TOP) ? mButtons.get(BUTTON_INDEX_TOP) : null;
	}

	public WFCustomServerDialogButton getMiddleButton()
	{
		return (mButtons != null && mButtons.size() > BUTTON_INDEX_MIDDLE) ? mButtons.get(BUTTON_INDEX_MIDDLE) : null;
	}

	public WFCustomServerDialogButton getBottomButton()
	{
		return (mButtons != null && mButtons.size() > BUTTON_INDEX_BOTTOM) ? mButtons.get(BUTTON_INDEX_BOTTOM) : null;
	}

	private void setButtons(ArrayList<WFCustomServerDialogButton> buttons)
	{
		mButtons = buttons;
	}

	public String getCellHeaderText()
	{
		return mCellHeaderText;
	}

	private void setCellHeaderText(String text)
	{
		mCellHeaderText = text;
	}

	public String getCellDetailText()
	{
		return mCellDetailText;
	}

	private void setCellDetailText(String text)
	{
		mCellDetailText = text;
	}

	public Bitmap getImage()
	{
		return mImage;
	}

	/**
	 * Package-private and used by the callbacks below to store the retrieved bitmap.
	 */
	final void setImage(Bitmap image)
	{
		mImage = image;
	}

	private void setOnCustomImageDownloadListener(OnCustomDialogImageDownloadListener listener)
	{
		mListener = listener;
	}

	final OnCustomDialogImageDownloadListener getListener()
	{
		return mListener;
	}

	public static interface OnCustomDialogImageDownloadListener
	{
		public void onBitmapRetrieved(Bitmap b);
	}

	private static final String IMAGE_RESOURCE = "images/icons";

	/**
	 * On error, and only if a listener is set, decodes the notification icon and passes it on as a
	 * fallback image. The icon comes from the ImageOverrides override when one exists, otherwise
	 * from the default drawable. With no listener, an error leaves the image unchanged.
	 */
	private ResultCallback4<LaunchResult> mCallback = new ResultCallback4<LaunchResult>() {

		@Override
		public void onError(ErrorCode e, String errMsg) {
			if (getListener() != null) {
				int iconResId;
				if (ImageOverrides.getInstance().hasOverride(CommonImages.NotificationIcon)) {
					iconResId = ImageOverrides.getInstance().getOverride(CommonImages.NotificationIcon);
				} else {
					iconResId = DrawableIds.ic_stat_notify_icon;
				}

				Bitmap b = BitmapFactory.decodeResource(GameApplication.getInstance().getResources(), iconResId);
				setImage(b);
				getListener().onBitmapRetrieved(getImage());				
			}
		}

		@Override
		public void onComplete(LaunchResult res) {
			// assume the download put the image into the cache
			setImage(ServiceLocator.getAssetStore().loadBitmap(getImageName()));
			if (getListener() != null) {
				getListener().onBitmapRetrieved(getImage());
			}
		}
	};

	/**
	 * Failures are dropped and the listener is not notified.
	 */
	private ResultCallback4<LaunchResult> mMetaCallback = new ResultCallback4<LaunchResult>() {

		@Override
		public void onError(ErrorCode e, String errMsg) {
			// ignore it
		}

		@Override
		public void onComplete(LaunchResult b) {
			// assume the download put the image into the cache
			setImage(ServiceLocator.getAssetStore().loadBitmap(getMetaData().getImageName()));
			if (getListener() != null) {
				getListener().onBitmapRetrieved(getImage());
			}
		}
	};


	public boolean fetchImageFromServer(OnCustomDialogImageDownloadListener listener)
	{
		boolean attemptedDownload = false;
		if (getImage() == null && getImageName() != null) {

			String assetUrl = "";
			if (!hasImageURL()) 
			{
				String baseUrl = ServiceLocator.getConfigStore().getString("ServerUrl", "http://localhost");

				assetUrl = baseUrl + "/" + IMAGE_RESOURCE + "/" + getImageName() + ".png";
			} else {
				assetUrl = getImageURL();
			}

			// The listener is stored before downloadImage is called, so it is already in place
			// whenever mCallback reads it.
			setOnCustomImageDownloadListener(listener);
			attemptedDownload = true;

			// this will only save the bitmap into the cache. doesn't do anything with the return results

			ServiceLocator2.getPromoManager().downloadImage("0", assetUrl, getImageName(), mCallback);

		}

		return attemptedDownload;
	}

	public boolean fetchMetaImageFromServer(OnCustomDialogImageDownloadListener listener)
	{
		boolean attemptedMetaDownload = false;
		// Needs metadata, its image URL and its derived name, and does not check whether an image
		// is already loaded, so it can replace one.
		if (getMetaData() != null && getMetaData().getDialogImageURL() != null && getMetaData().getImageName() != null) {
			setOnCustomImageDownloadListener(listener);
			attemptedMetaDownload = true;

			ServiceLocator2.getPromoManager().downloadImage("0",getMetaData().getDialogImageURL(), getMetaData().getImageName(), mMetaCallback);
		}
		return attemptedMetaDownload;
	}

	/**
	 * Extra data for cross-promo dialogs; the image name is derived from the dialog image URL.
	 */
	public static class WFCustomServerDialogMetaData 
	{
		private String mXpromoId;
		private String mDialogImageURL;
		private String mInstallURL;
		private String mAppURL;
		private String mImageName;

		private Bitmap mImage;

		public WFCustomServerDialogMetaData(String xpromoId, String dialogImageURL, String installURL, String appURL)
		{
			mXpromoId = xpromoId;
			mDialogImageURL = dialogImageURL;
			mInstallURL = installURL;
			mAppURL = appURL;
			if (mDialogImageURL != null) {
				mImageName = mDialogImageURL.substring(mDialogImageURL.lastIndexOf("/") + 1);
			}
		}

		public String getXpromoId()
		{
			return mXpromoId;
		}

		public String getDialogImageURL()
		{
			return mDialogImageURL;
		}

		public String getInstallURL()
		{
			return mInstallURL;
		}

		public String getAppURL()
		{
			return mAppURL;
		}

		/**
		 * This image is separate from the dialog's own image; mMetaCallback writes the dialog's
		 * image, not this one.
		 */
		public Bitmap getImage()
		{
			return mImage;
		}

		public void setImage(Bitmap image)
		{
			mImage = image;
		}

		public String getImageName()
		{
			return mImageName;
		}
	}
}
