package com.meldelix.hanging;

public class AvatarMessageItem {
	
	private String text;
	private boolean sticky = false;
	
	//the hider argument is not used
	public AvatarMessageItem(String text, boolean sticky, AvatarMessageHider hider) {
		this(text, sticky);
	}
	
	private AvatarMessageItem(String text, boolean sticky) {
		this.text = text;
		this.sticky = sticky;
	}
	
	private String getText() {
		return text;
	}
	
	private boolean isSticky() {
		return sticky;
	}
	
	//static accessor for the message text
	public static String getTextOf(AvatarMessageItem item){
		return item.getText();
	}
	
	//static accessor for the sticky flag
	public static boolean isStickyOf(AvatarMessageItem item){
		return item.isSticky();
	}

	//static accessor for the sticky field
	public static boolean getStickyOf(AvatarMessageItem item){
		return item.sticky;
	}
}
