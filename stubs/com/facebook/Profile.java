// A plain stand-in for the Facebook SDK's Profile (Facebook sign-in is a sign-in service, not rebuilt here).
// It holds no profile until one is set through setCurrentProfile, as the Facebook sign-in would.
package com.facebook;

public final class Profile {
    private static Profile currentProfile;
    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getId() {
        return id;
    }
}
