/*
 * Records one lifeline purchase: its type, its cost, and the bank before and after the purchase.
 */
package com.meldelix.hanging.game.model;

public class LifeLineTransaction
{
	private int mType;
	private int mCost;
	private int mInitialBank;
	private int mNewBank;
	
	public LifeLineTransaction(int type, int cost, int initialBank)
	{
		mType = type;
		mCost = cost;
		mInitialBank = initialBank;
		
		// The new bank equals the starting bank until setNewBank records the result.
		mNewBank = initialBank;
	}
	
	public void setNewBank(int newBank)
	{
		mNewBank = newBank;
	}
	
	public int getType()
	{
		return mType;
	}
	
	public int getCost()
	{
		return mCost;
	}
	
	public int getInitialBank()
	{
		return mInitialBank;
	}
	
	public int getNewBank()
	{
		return mNewBank;
	}
	
	@Override
	public String toString()
	{
		return mType + " for " + mCost + " - " + mInitialBank + " to now " + mNewBank;
	}
}
