/*
 * Enum of invite screens; ShowInvite is its only constant.
 */
package com.meldelix.hanging;

public enum InviteScreen
{

    ShowInvite
}
