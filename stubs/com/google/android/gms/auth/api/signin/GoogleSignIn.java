// Plain stand-in for the Google Sign-In API (a sign-in service not rebuilt here): keeps the signed-in account, none until set.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public class GoogleSignIn {
    private static GoogleSignInAccount account;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }

    /** Set by the sign-in flow (or a test); null signs out. */
    public static void setLastSignedInAccount(GoogleSignInAccount signedIn) {
        account = signedIn;
    }
}
