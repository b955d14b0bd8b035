package app.ui.progressbar;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mikhaellopez.circularprogressbar";
  public static final String BUILD_TYPE = "release";
}
