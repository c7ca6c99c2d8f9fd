/*
 * Why a poll runs; its name() travels as the PollType intent extra.
 */
package com.meldelix.hanging;

public enum PollReason {
    Force,
    Short,
    Long,
    Background,
    C2dm,
    C2dmFail,
}
