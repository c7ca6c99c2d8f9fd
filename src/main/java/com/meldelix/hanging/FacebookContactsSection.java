/*
 * Adds a contact count to the ContactsDataSource contract.
 */
package com.meldelix.hanging;

public interface FacebookContactsSection extends ContactsDataSource
{
	int getContactCount();
}
