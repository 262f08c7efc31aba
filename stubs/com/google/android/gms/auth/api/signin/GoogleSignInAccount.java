// Plain stand-in for the Google Sign-In API (a sign-in service not rebuilt here): a signed-in account's id.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;

    public GoogleSignInAccount(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
