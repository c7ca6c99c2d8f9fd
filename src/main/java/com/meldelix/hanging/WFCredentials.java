package com.meldelix.hanging;

import com.google.gson.annotations.SerializedName;

/**
 * Bundles the account id with the game token and the network token.
 */
public class WFCredentials {
    /**
     * The JSON names differ from the field names, and SerializedName maps them. Missing tokens make
     * AuthManager treat the credentials as expiring.
     */
    @SerializedName("meldelix_account_id")
    private String accountId;

    public String getAccountId() {
        return accountId;
    }

    @SerializedName("network_token")
    private AuthToken networkToken;

    public AuthToken getNetworkToken() {
        return networkToken;
    }

    public AuthToken getGameToken() {
        return gameToken;
    }

    @SerializedName("game_token")
    private AuthToken gameToken;

}
