package com.meldelix.hanging;

import com.google.gson.annotations.SerializedName;
import java.util.Date;

/**
 * A token together with its expiry time in seconds.
 */
public class AuthToken {
    public String getToken() {
        return token;
    }

    public Date getExpiryDate() {
        // expiry is in seconds since the epoch. The arithmetic is done in long, so 86400 becomes
        // 86,400,000 ms without overflow.
        return new Date(1000* expiry);
    }

    @SerializedName("token")
    private String token;

    @SerializedName("expiry")
    private long expiry;
}
