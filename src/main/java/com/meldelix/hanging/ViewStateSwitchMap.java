/*
 * Empty public class that declares no members.
 */
package com.meldelix.hanging;

public class ViewStateSwitchMap {
}
