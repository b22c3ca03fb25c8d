package app.model;

/**
 * Avatar URL built from the storage URL.
 */
public final class AvatarUrl {

    public final int id;
    public final String url;

    /**
     * storageUrl must end with a slash, since the path is appended directly.
     */
    public AvatarUrl(int id, String storageUrl) {
        this.id = id;
        this.url = storageUrl + "image/avatar/" + id + ".png";
    }
}
