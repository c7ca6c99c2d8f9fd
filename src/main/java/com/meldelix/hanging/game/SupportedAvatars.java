/*
 * Maps a stored avatar value to one of eight known names, falling back to "bob".
 */
package com.meldelix.hanging.game;

public class SupportedAvatars {
	private final static String[] SUPPORTED_AVATAR_NAMES = { "amy", "dax", "kim", "liz", "ned", "sid", "zoe", "bob" };	
	public static String getValidAvatarName(String avatarName) {
		String response = "bob";
		
		if (avatarName == null || avatarName.equals("null")){
			return response;
		}
		
		// Strips one leading and one trailing double quote, so "\"Zoe\"" matches regardless of
		// case and returns "zoe"; unknown names keep "bob".
		String cleanAvatarName = avatarName.replaceAll("^\"", "").replaceAll("\"$", "");
		for(int i=0; i<SUPPORTED_AVATAR_NAMES.length; i++){
			if(SUPPORTED_AVATAR_NAMES[i].equalsIgnoreCase(cleanAvatarName)){
				response = SUPPORTED_AVATAR_NAMES[i];
				break;
			}
		}
		return response;
	}
}
