/*
 * Functional interface that combines two ints into one int result.
 */
package com.meldelix.hanging;

public interface IntBinaryOp {
	int apply(int a, int b);
}
