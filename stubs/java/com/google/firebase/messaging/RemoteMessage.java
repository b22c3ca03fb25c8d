package com.google.firebase.messaging;

import android.os.Bundle;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * Stand-in for Firebase's RemoteMessage (not served by Maven Central): a push's data, made from
 * the extras Bundle as in Firebase.
 */
public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        ArrayMap<String, String> data = new ArrayMap<>();
        for (String key : bundle.keySet()) {
            // Reserved keys stay here, unlike Firebase, which drops them from the data.
            String value = bundle.getString(key);
            if (value != null) data.put(key, value);
        }
        return data;
    }
}
