/*
 * Exposes one permission name as a static string constant.
 */
package com.nornetix.android.lifgoo;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.ln.androidgcm.permission.C2D_MESSAGE";
    }
}
