package com.ixvatia.wanyu;

/**
 * Build constants of the app (what the Android build generates). This build is the online
 * release: no debug tools, no beta environment, analytics and updates on.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixvatia.wanyu";
  public static final String BUILD_TYPE = "release";
  /** A debug build: debug tools, the test environment unless beta. */
  public static final Boolean debugFlag = false;
  /** A pre-launch (beta) build, talking to the beta environment. */
  public static final Boolean betaFlag = false;
  /** An offline build: no analytics, no update service. */
  public static final Boolean offlineFlag = false;
}
