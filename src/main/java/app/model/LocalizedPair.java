/*
 * Keeps an id and an order with a name and a description that LaunchActivity.decodeValue decodes
 * on first request; each result is cached in a public field.
 */
package app.model;

import com.evnoza.garvalia.LaunchActivity;

/** A name + description pair, each decoded on first use. */
public final class LocalizedPair {
    public final int id;
    public final int order;
    public final String nameEncoded;
    public final String descEncoded;
    public String cachedName;
    public String cachedDescription;

    public LocalizedPair(int id, int order, String nameEncoded, String descEncoded) {
        this.id = id;
        this.order = order;
        this.nameEncoded = nameEncoded;
        this.descEncoded = descEncoded;
    }

    public final String getName() {
        String s = cachedName;
        // The cache is checked only for null, so a decoded empty string is still stored and not
        // decoded again.
        return s != null ? s : (cachedName = LaunchActivity.decodeValue(nameEncoded));
    }

    public final String getDescription() {
        String s = cachedDescription;
        return s != null ? s : (cachedDescription = LaunchActivity.decodeValue(descEncoded));
    }
}
