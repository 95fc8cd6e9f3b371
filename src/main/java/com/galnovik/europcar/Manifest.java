/*
 * Holds the JPUSH_MESSAGE permission name as a nested string constant.
 */
package com.galnovik.europcar;

public final class Manifest {
  public static final class permission {

    public static final String JPUSH_MESSAGE = "com.galnovik.europcar.permission.JPUSH_MESSAGE";

  }
}
