/*
 * Holds three content version numbers; each setter saves its value through SettingsStore under
 * VersionData, VersionFiles or VersionImages before updating the public field.
 */
package app.prefs;

import com.evnoza.garvalia.config.AppLoader;

public final class VersionStore {
    public long dataVersion, filesVersion, imagesVersion;
    public final void setDataVersion(long val) {
        AppLoader.getSettings().putLong("VersionData", val);
        this.dataVersion = val;
    }
    public final void setFilesVersion(long val) {
        AppLoader.getSettings().putLong("VersionFiles", val);
        this.filesVersion = val;
    }
    public final void setImagesVersion(long val) {
        AppLoader.getSettings().putLong("VersionImages", val);
        this.imagesVersion = val;
    }
}
