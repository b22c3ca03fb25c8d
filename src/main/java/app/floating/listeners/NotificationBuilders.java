/*
 * Static one-call wrappers around the platform Notification.Builder and NotificationChannel: each
 * sets one option, creates a builder or creates a channel, and none keeps state, so they can be
 * applied to a builder in any order.
 */
package app.floating.listeners;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public abstract class NotificationBuilders {

    /**
     * IMPORTANCE_NONE means notifications posted to this channel are not shown; the channel still
     * has to be registered with NotificationManager before builders can use its id.
     */
    public static NotificationChannel createMusicChannel() {
        return new NotificationChannel("wiki_music_player_21642", "Music Player", NotificationManager.IMPORTANCE_NONE);
    }

    /**
     * GROUP_ALERT_ALL lets every notification in the group sound or vibrate; alertSummaryOnly
     * below limits that to the group summary.
     */
    public static void alertAllInGroup(Notification.Builder builder) {
        builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
    }

    /**
     * These setters return the same builder they receive, so calls can be chained.
     */
    public static Notification.Builder disableBadge(Notification.Builder builder) {
        return builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    public static Notification.Builder clearSettingsText(Notification.Builder builder) {
        return builder.setSettingsText(null);
    }

    public static Notification.Builder clearTimeout(Notification.Builder builder) {
        return builder.setTimeoutAfter(0);
    }

    public static Notification.Builder clearShortcutId(Notification.Builder builder) {
        return builder.setShortcutId(null);
    }

    public static Notification.Builder newBuilder(Context context, String channelId){
        return new Notification.Builder(context, channelId);
    }

    public static void alertSummaryOnly(Notification.Builder builder) {
        builder.setGroupAlertBehavior(Notification.GROUP_ALERT_SUMMARY);
    }

}
