/*
 * Holds custom permission names as string constants, grouped in a nested permission class for
 * lookup.
 */
package com.eldera.android.dk;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.eldera.android.dk.permission.C2D_MESSAGE";
    public static final String MESSAGE="com.eldera.android.dk.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE="com.eldera.android.dk.permission.MIPUSH_RECEIVE";
  }
}
