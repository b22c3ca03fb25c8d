package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging (not served by Maven Central). No push service is reached:
 * the token is a random id made once and kept in the app's preferences, and the subscribed topics
 * are kept there too. A new token is handed to the app's messaging service (onNewToken) through
 * its MESSAGING_EVENT intent, as Firebase does.
 */
public class FirebaseMessaging {
    static final String PREFS = "firebase_messaging_standin";
    static final String ACTION = "com.google.firebase.MESSAGING_EVENT";
    private static FirebaseMessaging instance;
    private final Context context;
    private final SharedPreferences prefs;

    private FirebaseMessaging(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseMessaging getInstance() {
        Context app = FirebaseApp.getInstance().getApplicationContext();
        if (instance == null || instance.context != app) instance = new FirebaseMessaging(app);
        return instance;
    }

    public synchronized Task<String> getToken() {
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
            Intent event = new Intent(ACTION).setPackage(context.getPackageName()).putExtra("token", token);
            // addressed to the app's service that declares the action, as Firebase does
            ResolveInfo service = context.getPackageManager().resolveService(event, 0);
            if (service != null) event.setClassName(context, service.serviceInfo.name);
            try {
                context.startService(event);
            } catch (IllegalStateException | SecurityException e) {
                // the app is in the background: the service learns the token at its next start
            }
        }
        // The task is already complete here, unlike Firebase, whose token task completes later.
        return Tasks.forResult(token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        Set<String> topics = getTopics();
        // Any name is kept as given, unlike Firebase, which rejects invalid topic names.
        topics.add(topic);
        prefs.edit().putStringSet("topics", topics).apply();
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        Set<String> topics = getTopics();
        topics.remove(topic);
        prefs.edit().putStringSet("topics", topics).apply();
        return Tasks.forResult(null);
    }

    /** The topics this install is subscribed to (not in Firebase's API; for tests). */
    public synchronized Set<String> getTopics() {
        return new HashSet<>(prefs.getStringSet("topics", new HashSet<>()));
    }
}
