package com.meldelix.hanging;

import android.text.TextUtils;

import com.mopub.mobileads.MoPubView;

import java.util.LinkedList;

/**
 * Handle keywords
 */
public class MoPubKeywords extends BaseAdController{
	private static final String TAG = LogHelper.tag("MoPubBanner");
	private static final LinkedList<String> usedKeywords = new LinkedList<String>();

	/**
	 * Attach an AdUnit to this view which it will be fetched
	 * 
	 * @param adView the MoPubView
	 * @param adUnitKey value to search for the AdUnit
	 */
	public static boolean attachAdUnit(MoPubView adView, String adUnitKey) {
		boolean result = false;
		if (adView == null){
			LogHelper.error(TAG, "AdView is null");
		} else {
			AdUnit adUnit = getAdUnit(adUnitKey);
			 // The unit must have a code and at least one demand source. Otherwise nothing is
			 // attached or fetched and false is returned.
			 if (adUnit == null || adUnit.getCode() == null || adUnit.getDemandSources().isEmpty()){
				LogHelper.error(TAG, "AdUnit is not registered");
			 } else {
				 attachKeywords(adView, adUnit);
				 fetch(adView.getContext().getApplicationContext(), adUnit);

				 result = true;
			 }
		}

		return result;
	}

	private static void attachKeywords(MoPubView adView, AdUnit adUnit) {
		// Keywords added by earlier calls are stripped first, so repeated attaches do not pile up.
		removeSegmentKeywords(adView);
		String segmentKeywords = buildKeywordString(adUnit);
		LogHelper.debug(TAG, "Attach keywords : " + segmentKeywords);

		if (!TextUtils.isEmpty(segmentKeywords)){
			String curKeywords = adView.getKeywords();
			String newKeywords = segmentKeywords;
			if (!TextUtils.isEmpty(curKeywords)){
				// Segment keywords go before the existing keywords with no separator added.
				newKeywords += curKeywords;
			}
			adView.setKeywords(newKeywords);

			//The added keywords are kept in a static list so they can be removed before new keywords are set.
			synchronized (usedKeywords) {
				usedKeywords.add(segmentKeywords);
			}
		}
	}

	public static void removeSegmentKeywords(MoPubView adView) {
		if (adView != null){
			LogHelper.debug(TAG, "Remove used keywords from MoPubView");
			String curKeywords = adView.getKeywords();
			// Nothing changes if the view has no keywords or none have been recorded.
			if (!TextUtils.isEmpty(curKeywords) && !usedKeywords.isEmpty()){
				//Create a new keywords. Removing the old static part
				LinkedList<String> removedKeywords = new LinkedList<String>();
				for (String keyword : usedKeywords) {
					if ((!TextUtils.isEmpty(keyword) && curKeywords.contains(keyword))) {
						// replace removes every occurrence of the recorded string, wherever it
						// appears.
						curKeywords = curKeywords.replace(keyword, "");
						removedKeywords.add(keyword);
					}
				}
				adView.setKeywords(curKeywords);
				// Only strings that were found in this view are forgotten. Others stay recorded
				// for removal from another view.
				for (String keyword : removedKeywords) {
					synchronized (usedKeywords) {
						usedKeywords.remove(keyword);
					}
				}
			}
		}
	}
}
