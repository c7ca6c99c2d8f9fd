/*
 * Callbacks the lifeline dialog reports for dismissal, use and buy.
 */
package com.meldelix.hanging;

public interface LifelineListener
{
	void onDismissed();

	void onUse(LifeLineRecord lifeline);

	void onBuy();
}
