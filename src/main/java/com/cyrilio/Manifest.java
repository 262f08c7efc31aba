/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.cyrilio;

public final class Manifest {
    public static final class permission {
        public final static String C2D_MESSAGE="com.cyrilio.permission.C2D_MESSAGE";
    }
}
