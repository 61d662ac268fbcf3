/*
 * Supplies a fixed okhttp user agent string; the class cannot be instantiated.
 */
package flamingo.okhttp3.internal;

public final class Version {
  public static String userAgent() {
    return "okhttp/3.4.1";
  }

  private Version() {
  }
}
