// Stand-in for Facebook's AccessToken: the signed-in account's token, id and name.
package com.facebook;

public class AccessToken {

    private final String token;
    private final String userId;
    /**
     * Holds a name, unlike Facebook's AccessToken, which has none.
     */
    final String name;

    public AccessToken(String token, String userId, String name) {
        this.token = token;
        this.userId = userId;
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
