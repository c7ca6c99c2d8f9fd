/*
 * Holds the number of users an invite call reported as invited.
 */
package com.meldelix.hanging;

public class InviteResult {

    private final int usersInvited;

    public InviteResult(int usersInvited) {
        this.usersInvited = usersInvited;
    }

}
