/*
 * Store of text log lines, optionally with the caller's stack attached.
 */
package com.meldelix.hanging;

import java.util.List;

public interface LogBuffer
{
	void append(String line);

	void appendWithStack(String line);

	int getCount();

	List<String> getEntries();
}
