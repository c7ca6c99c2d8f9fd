package com.meldelix.hanging;

/**
 * Select the payload type (None, JSON, JSONArray, FormEncoded, Binary) for body, request and response.
 */

public enum PayloadType { None, JSON, JSONArray, FormEncoded, Binary };
