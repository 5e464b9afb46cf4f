package com.dratevan.map;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mapsay.mp";
  public static final String BUILD_TYPE = "release";
  public static final String FILE_PROVIDER_AUTHORITY = "com.mapsay.mp.provider.file";
  public static final String USER_PROTOCAL_FILE_PATH = "html/user.html";
  public static final String PRIVACY_FILE_PATH = "html/privacy.html";
  public static final String CANCEL_ACCOUNT_FILE_PATH = "html/cancel.html";
  public static final int VERSION_CODE = 41;
  public static final String VERSION_NAME = "1.3.2";
}
