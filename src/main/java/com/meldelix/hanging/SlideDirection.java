/*
 * The two values a slide direction can take, Left and Right.
 */
package com.meldelix.hanging;

public enum SlideDirection
{
	Left,
	Right
}
