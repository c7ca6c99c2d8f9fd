/*
 * Text and drawable-id pair stored in the level-up reward table under an item key; createDialog
 * fills it through the constructor and bindLevel reads both values.
 */
package com.meldelix.hanging;

public class LevelUpReward {
	
	private String text;
	
	private int iconRes;
	
	final LevelUpDialogFactory owner;

	public LevelUpReward(final LevelUpDialogFactory owner, String text, int icon){
		this.owner = owner;
		setText(text);
		setIconRes(icon);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

}
