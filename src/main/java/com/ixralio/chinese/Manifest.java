/*
 * Holds the permission name BaseActivity requires of senders to its receiver.
 */
package com.ixralio.chinese;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ixralio.chinese.permission.C2D_MESSAGE";
    }
}
