/*
 * A no-argument, no-result callback; with one abstract method, it can be written as a lambda.
 */
package com.meldelix.hanging;

public interface Callback3 {

    void execute();}
