package com.meldelix.hanging;

/**
 * Holder type with no fields.
 */
class EmptyRecentHolder
{
}
