/*
 * Singleton that returns the build version code from BuildInfo on each call.
 */
package app.device;

import util.BuildInfo;

public final class DeviceInfo {

    public static final DeviceInfo instance = new DeviceInfo();

    public final int getVersionCode() {
        return BuildInfo.versionCode();
    }
}
