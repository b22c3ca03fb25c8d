/*
 * Stand-in for a Firebase Storage upload: one HTTP POST of the bytes (image/jpeg) on a worker
 * thread. Its listeners hear of the end on the main thread, also when added after it ended.
 */
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads with one plain POST, with no retry, pause or progress, unlike Firebase. Its success
 * listeners receive the task itself where Firebase passes a TaskSnapshot.
 */
public final class UploadTask {
    public interface OnSuccessListener {
        void onSuccess(UploadTask task);
    }

    public interface OnFailureListener {
        void onFailure(Exception e);
    }

    private static final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener> successes = new ArrayList<>();
    private final List<OnFailureListener> failures = new ArrayList<>();
    private boolean done;
    private Exception error;

    UploadTask(String url, byte[] bytes) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(MediaType.get("image/jpeg"), bytes)).build();
        new Thread(() -> {
            Exception failure = null;
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful())
                    failure = new IOException("upload failed: HTTP " + response.code());
            } catch (IOException e) {
                failure = e;
            }
            Exception result = failure;
            main.post(() -> finish(result));
        }).start();
    }

    private synchronized void finish(Exception e) {
        done = true;
        error = e;
        if (e == null)
            for (OnSuccessListener l : successes) l.onSuccess(this);
        else
            for (OnFailureListener l : failures) l.onFailure(e);
    }

    public synchronized UploadTask addOnSuccessListener(OnSuccessListener listener) {
        if (!done) successes.add(listener);
        else if (error == null) main.post(() -> listener.onSuccess(this));
        return this;
    }

    public synchronized UploadTask addOnFailureListener(OnFailureListener listener) {
        if (!done) failures.add(listener);
        else if (error != null) main.post(() -> listener.onFailure(error));
        return this;
    }
}
