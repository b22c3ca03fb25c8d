/*
 * Holds an entry whose name and description are decoded on first use and cached. localizedName
 * prefers the name in English and the description otherwise, and falls back to the other field
 * when the preferred one decodes to an empty string.
 */
package app.model;

import app.api.AppUtils;

import com.evnoza.garvalia.LaunchActivity;

/** A localized entry (name + description). */
public final class LocalizedEntry {
    public final String nameEncoded;
    public final String descEncoded;
    public final String extra;
    public final int version;
    public final int number;
    public final int code;
    public final boolean flag;
    /**
     * Both caches stay null until their getter first runs.
     */
    public String cachedName;
    public String cachedDescription;

    public LocalizedEntry(int code, int number, int version, String nameEncoded,
                          String descEncoded, String extra, boolean flag) {
        this.code = code;
        this.number = number;
        this.version = version;
        this.nameEncoded = nameEncoded;
        this.descEncoded = descEncoded;
        this.extra = extra;
        this.flag = flag;
    }

    public final String getName() {
        String s = cachedName;
        return s != null ? s : (cachedName = LaunchActivity.decodeValue(nameEncoded));
    }

    public final String getDescription() {
        String s = cachedDescription;
        return s != null ? s : (cachedDescription = LaunchActivity.decodeValue(descEncoded));
    }

    public final String localizedName() {
        if (AppUtils.isEnglish()) {
            // Example: in English with an empty decoded name, the description is returned; outside
            // English the order flips, so an empty description yields the name.
            return getName().length() > 0 ? getName() : getDescription();
        }
        return getDescription().length() > 0 ? getDescription() : getName();
    }
}
