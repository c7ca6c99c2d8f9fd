/*
 * Maps each letter A to Z to its tile point value, and looks up a type from its letter.
 */
package com.meldelix.hanging.game.model;

public enum HwfTileType {
	A("A", 1), B("B", 4), C("C", 4), D("D", 2), E("E", 1), 
	F("F", 4), G("G", 3), H("H", 3), I("I", 1), J("J", 10), 
	K("K", 5), L("L", 2), M("M", 4), N("N", 2), O("O", 1),
	P("P", 4), Q("Q", 10), R("R", 1), S("S", 1), T("T", 1),
	U("U", 2), V("V", 5), W("W", 4), X("X", 8),	Y("Y", 3), 
	Z("Z", 10);
	private CharSequence mLetter;
	private int mPointValue;
	
	HwfTileType(CharSequence letter, int pointValue) {
		mLetter = letter;
		mPointValue = pointValue;
	}
	
	public int getPointValue() {
		return mPointValue;
	}
	
	public CharSequence getLetter() {
		return mLetter;
	}
	
	/**
	 * Linear search using String.equals, so it returns null for lowercase input or for any
	 * CharSequence that is not a String, even one with the same characters.
	 */
	public static HwfTileType getTileType(CharSequence letter) {
		for (HwfTileType type : HwfTileType.values()) {
			if (type.getLetter().equals(letter)) {
				return type;
			}
		}
		return null;
	}
}
