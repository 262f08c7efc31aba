// A plain stand-in for the Facebook SDK's AccessToken (Facebook sign-in is a sign-in service, not rebuilt here).
// It holds no token until one is set through setCurrentAccessToken, as the Facebook sign-in would.
package com.facebook;

public final class AccessToken {
    private static AccessToken currentAccessToken;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }
}
