/*
 * Declares an empty package-private class with no members.
 */
package com.meldelix.hanging;

class Placeholder2 { }
