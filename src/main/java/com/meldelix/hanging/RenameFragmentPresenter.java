/*
 * Presenter callbacks from RenameFragment for a cancelled rename and a successful one.
 */
package com.meldelix.hanging;

public interface RenameFragmentPresenter
    extends BaseDelegate
{

    public abstract void onRenameCancel(RenameFragment renamefragment);

    public abstract void onRenameReady(RenameFragment renamefragment);
}
