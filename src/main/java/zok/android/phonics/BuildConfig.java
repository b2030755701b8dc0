package zok.android.phonics;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "zok.android.phonics";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1300794;
  public static final String VERSION_NAME = "2.4.9";
}
