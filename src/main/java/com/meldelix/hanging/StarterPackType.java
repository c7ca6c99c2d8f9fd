/*
 * Enum of starter pack reasons, each pairing a subtitle string resource with a lookup key. Several
 * constants share one subtitle, so titleResId alone does not identify the type.
 */
package com.meldelix.hanging;

/**
 * In order of most tailored down to most broad
 *
 */
public enum StarterPackType {
	// Buy specific product
	AvatarNotEnoughCoins(R.string.hwf_txt_starter_pack_sub_title_1, "avatar"),
	BalloonsNotEnoughCoins(R.string.hwf_txt_starter_pack_sub_title_1, "balloon"),
	LifeLineNotEnoughCoins(R.string.hwf_txt_starter_pack_sub_title_2, "lifelines"),
	NewInstall(R.string.hwf_txt_starter_pack_sub_title_3, "new_install"),
	LapsedPayer(R.string.hwf_txt_starter_pack_sub_title_3, "lapsed_payer"),
	LapsedUser(R.string.hwf_txt_starter_pack_sub_title_3, "react");
	
	public final int titleResId;
	public final String lookupKey;
	StarterPackType(int titleResId, String lookupKey) {
		this.titleResId = titleResId;
		this.lookupKey = lookupKey;
	}
}
