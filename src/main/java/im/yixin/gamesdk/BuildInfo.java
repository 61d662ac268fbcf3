/*
 * Compile-time constants describing this SDK build: a release build of the cps flavor, version
 * 5.3.2 with code 53, and minimum API level 16.
 */
package im.yixin.gamesdk;

public final class BuildInfo {
    public static final String BUILD_TYPE = "release";
    public static final int CONFIG_REVISION = 1;
    public static final String CONFIG_VERSION = "1.0";
    public static final String CORE_VERSION_NAME = "2.9.0";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "cps";
    public static final int MIN_SDK_API = 16;
    public static final int MIN_SUPPORTED_CODE = 0;
    public static final String LIBRARY_PACKAGE_NAME = "im.yixin.gamesdk";
    /**
     * Exposed to callers through YXGameApi.VERSION and YXGameConfig.getVersionCode.
     */
    public static final int VERSION_CODE = 53;
    public static final String VERSION_NAME = "5.3.2";
}
