/*
 * Empty interface; RenameFragment implements it and registers itself as the rename view's data
 * source.
 */
package com.meldelix.hanging;

public interface RenameDataSource
{
}
