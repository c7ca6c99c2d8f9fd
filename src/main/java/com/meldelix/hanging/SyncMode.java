/*
 * Names three sync modes, Refresh, Attach and Login, with no behaviour of their own.
 */
package com.meldelix.hanging;

enum SyncMode
{

    Refresh, Attach, Login;

    private SyncMode()
    {
    }
}
