/*
 * Account kinds for login; failed lookups reset it to NewAccount.
 */
package com.meldelix.hanging;

public enum AccountType {
	NewAccount,
	ExistingAccount,
	MergingAccount;
}
