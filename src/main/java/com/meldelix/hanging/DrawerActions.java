/*
 * Operations a drawer offers for opening, closing, querying whether it is open and refreshing its
 * content.
 */
package com.meldelix.hanging;

public interface DrawerActions
{
	public void open();
	public boolean isOpen();
	public void close();
	public void refresh();
}
