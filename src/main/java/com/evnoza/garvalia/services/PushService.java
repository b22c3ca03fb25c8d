/*
 * Handles push messages and token changes from Firebase Cloud Messaging. onMessageReceived reads
 * string fields from the message data and posts a notification through NotificationPoster for
 * alert and ticket types when the settings and the priority allow it. For tickets it also raises a
 * stored badge count and dispatches two events. onNewToken stores the new token and marks it as
 * not yet submitted, and scribe sets the topic subscriptions.
 */
package com.evnoza.garvalia.services;

import android.content.Context;
import android.graphics.Point;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.prefs.EventDispatcher;
import app.prefs.SettingsStore;

import java.util.Date;
import java.util.Map;

import app.floating.listeners.NotificationPoster;

import app.api.AppUtils;

import androidx.collection.ArrayMap;

public class PushService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Point screenSize = AppUtils.screenSize;
        try {
            SettingsStore preferences = SettingsStore.create(this);
            // The Notification setting defaults to true; while it is off, only messages with
            // priority "important" are posted.
            boolean soundEnabled = preferences.getBoolean("Notification", true);
            Map data = remoteMessage.getData();
            data.toString();
            // The data is read through ArrayMap.getOrDefault, so the map must be an ArrayMap. A
            // failed cast, like any other exception, goes to the empty catch and the message is
            // dropped.
            String type = (String) ((ArrayMap) data).getOrDefault("type", null);
            String priority = (String) ((ArrayMap) data).getOrDefault("priority", null);
            String market= (String) ((ArrayMap) data).getOrDefault("market", null);
            // A missing market counts as "all".
            if(market==null)
                market="all";
            String url= (String) ((ArrayMap) data).getOrDefault("url", null);
            // Empty, "none" and "null" url values become null, so they are passed on as no url.
            if(url!=null && (url.length()==0 || url.equals("none") || url.equals("null")))
                url = null;
            // Only the two accepted market values pass, and type and priority must both be
            // present.
            if((market.equals("bazaar") || market.equals("all")) && type!=null && priority!=null) {
                if (soundEnabled || priority.equals("important")) {
                    if(type.equals("alert")) {
                        NotificationPoster poster = new NotificationPoster();
                        poster.context = this;
                        // The first argument is the current time in ms; title and body are null
                        // when the data lacks them.
                        poster.showNotification(new Date().getTime(), (String) ((ArrayMap) data).getOrDefault("title", null), (String) ((ArrayMap) data).getOrDefault("body", null), url);
                    } else if(type.equals("ticket") && !priority.equals("none")) {
                        NotificationPoster poster = new NotificationPoster();
                        poster.context = this;
                        poster.showNotification(new Date().getTime(), (String) ((ArrayMap) data).getOrDefault("title", null), (String) ((ArrayMap) data).getOrDefault("body", null), url);
                    }
                }
                // The badge count rises for every accepted ticket, even when no notification was
                // posted; for example, a stored 2 becomes 3, and then both ticket events fire.
                if(type.equals("ticket")) {
                    preferences.putInt(preferences.getInt(0, "TicketBadge") + 1, "TicketBadge");
                    AppLoader.getNotificationCenter().dispatch(EventDispatcher.TICKET_BADGE_CHANGED);
                    AppLoader.getNotificationCenter().dispatch(EventDispatcher.TICKETS_UPDATED);
                }
            }
        } catch(Exception e) {

        }
    }

    @Override
    public void onNewToken(String token) {
        SettingsStore preferences = SettingsStore.create(this);
        preferences.saveString("ServerFirebaseToken", token);
        // Storing false marks the saved token as not yet sent.
        preferences.putBoolean("FirebaseTokenSubmit", false);
        Point screenSize = AppUtils.screenSize;
    }

    /**
     * Always subscribes to "all", then to exactly one of "free" or "vip" and unsubscribes from the
     * other: "vip" when LaunchActivity.hasAnyFeature is true. Calling it again after that result
     * changes moves the device between the two topics.
     */
    public static void scribe(Context context) {
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        if(LaunchActivity.hasAnyFeature(context)) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("free");
            FirebaseMessaging.getInstance().subscribeToTopic("vip");
        } else {
            FirebaseMessaging.getInstance().subscribeToTopic("free");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("vip");
        }
    }
}
