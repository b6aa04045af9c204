package com.solveren.videos.calls;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solveren.videos.calls";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 211109;
  public static final String VERSION_NAME = "21.11.09";
  public static final boolean FLAG_ENABLED = false;
}
