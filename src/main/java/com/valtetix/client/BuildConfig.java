package com.valtetix.client;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dtb.client";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dtb";
  public static final int VERSION_CODE = 234;
  public static final String VERSION_NAME = "2.3.1";
  // Fields from default config.
  public static final int TYPE = 1;
}
