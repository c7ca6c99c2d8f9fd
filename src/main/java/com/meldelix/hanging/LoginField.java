/*
 * Names the two login form inputs, email and password.
 */
package com.meldelix.hanging;

public enum LoginField {
    
    UserEmail,
    UserPassword;

}
