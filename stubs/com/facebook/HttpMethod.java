package com.facebook;

/**
 * Stand-in for the Facebook SDK 3.x's HttpMethod (not Facebook's code).
 */
public enum HttpMethod {
    GET,
    POST,
    DELETE
}
