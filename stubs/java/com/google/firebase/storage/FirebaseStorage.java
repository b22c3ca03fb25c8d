/*
 * Stand-in for Firebase Storage (not served by any registry this build uses). A reference is a
 * plain HTTP URL; putBytes uploads with a POST of the bytes to it, which the replacement server
 * (stubs/server) stores and serves back by GET at the same path.
 */
package com.google.firebase.storage;

public final class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return instance;
    }

    /** A reference to url, which must be an http(s) URL. */
    public StorageReference getReferenceFromUrl(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            throw new IllegalArgumentException("The storage Uri could not be parsed.");
        return new StorageReference(url.endsWith("/") ? url.substring(0, url.length() - 1) : url);
    }
}
