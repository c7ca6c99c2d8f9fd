/*
 * Declares one constant, SwapResult, the only value of this enum.
 */
package com.meldelix.hanging;

public enum SwapResultType {
	SwapResult
}
