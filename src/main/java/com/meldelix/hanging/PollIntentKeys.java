/*
 * Intent extra names for the poll reason and the polled game id.
 */
package com.meldelix.hanging;

public class PollIntentKeys {
    public static String pollTypeKey = "PollType";
    public static String gameIdKey = "GameId";
}
