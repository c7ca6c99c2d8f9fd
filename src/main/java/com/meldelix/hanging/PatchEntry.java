/*
 * One TOC record of MD5, name and size. toString gives the tab-separated line that parseToc reads.
 */
package com.meldelix.hanging;

public class PatchEntry
{
	public String md5;
	public String name;
	public int size;

	public PatchEntry(String md5, String name, int size)
	{
		this.md5 = md5;
		this.name = name;
		this.size = size;
	}

	public boolean matches(PatchEntry entry)
	{
		// Only the hashes are compared, ignoring case; null gives false.
		return (entry != null && entry.md5.equalsIgnoreCase(md5));
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		return builder.append(md5).append('\t').append(name).append('\t').append(size).toString();
	}
}
