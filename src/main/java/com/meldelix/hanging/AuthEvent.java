/*
 * Lists authentication events; its one value marks a user deauthorization.
 */
package com.meldelix.hanging;

public enum AuthEvent {

   UserDeauthorized;

}
