/*
 * An empty package-private class with no members or behaviour.
 */
package com.meldelix.hanging;

class ConsumeConditionMarker
{
}
