/*
 * Enum with three server provider constants, NONE among them.
 */
package com.meldelix.hanging;

public enum ServerProvider
{
	NONE,

	RENTAVIK,

	MELDELIX
}
