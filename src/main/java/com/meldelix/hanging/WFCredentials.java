package com.meldelix.hanging;

/**
 * Bundles the account id with the game token and the network token.
 */
public class WFCredentials {
    /**
     * The JSON names differ from the field names, and JsonKey maps them. Missing tokens make
     * AuthManager treat the credentials as expiring.
     */
    @JsonKey(name = "meldelix_account_id")
    private String accountId;

    public String getAccountId() {
        return accountId;
    }

    @JsonKey(name = "network_token")
    private AuthToken networkToken;

    public AuthToken getNetworkToken() {
        return networkToken;
    }

    public AuthToken getGameToken() {
        return gameToken;
    }

    @JsonKey(name = "game_token")
    private AuthToken gameToken;

}
