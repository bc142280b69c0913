package com.tortavio.ghosttalk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tortavio.ghosttalk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "google";
  public static final int VERSION_CODE = 228;
  public static final String VERSION_NAME = "3.20.5";
  public static final String APP_STORE_LINK = "market://details?id=";
  public static final boolean IS_ADS = true;
  public static final boolean IS_ANALYTICS = true;
  public static final boolean IS_RATE = true;
}
