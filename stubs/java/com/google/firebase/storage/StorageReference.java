/* Stand-in for a Firebase Storage reference: the URL of one stored object (see FirebaseStorage). */
package com.google.firebase.storage;

public final class StorageReference {
    public final String url;

    StorageReference(String url) {
        this.url = url;
    }

    public StorageReference child(String path) {
        if (path == null || path.isEmpty())
            throw new IllegalArgumentException("childName cannot be null or empty");
        return new StorageReference(url + "/" + path.replaceAll("^/+", ""));
    }

    /** Starts uploading bytes on a worker thread. */
    public UploadTask putBytes(byte[] bytes) {
        if (bytes == null)
            throw new IllegalArgumentException("bytes cannot be null");
        return new UploadTask(url, bytes);
    }
}
