package cn.weldatra.app;

/**
 * Holds the permission names this app declares, as Manifest.permission constants.
 */
public final class Manifest {
  public static final class permission {
    /** Permission required for JPush messages. */
    public static final String JPUSH_MESSAGE = "cn.weldatra.app.permission.JPUSH_MESSAGE";
  }
}
