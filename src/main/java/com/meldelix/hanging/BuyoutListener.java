/*
 * Callbacks the mission buyout dialog's buttons report to its owner.
 */
package com.meldelix.hanging;

public interface BuyoutListener
{
	void onGetCoins();

	void onUse(Mission mission);
	
	void onInsufficientFunds(); 
}
