/*
 * Posts a study reminder notification when the alarm broadcast arrives. The message comes from the
 * settings key AlarmMessage, with a default chosen by the app's language.
 */
package com.evnoza.garvalia.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;

import app.prefs.SettingsStore;
import app.floating.listeners.NotificationPoster;
import app.api.AppUtils;

import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Point screenSize = AppUtils.screenSize;
        String message = SettingsStore.create(context).getString("AlarmMessage", AppUtils.isEnglish() ? "Reminders of today's study" : "یادآوری مطالعه زبان امروز");

        NotificationPoster poster = new NotificationPoster();
        poster.context = context;
        // The title uses the same language check as the default message, so an English setup gets
        // an English title and default.
        String title = AppUtils.isEnglish() ? "GarvaLia Reminder" : "یادآور ویکی زبان";
        poster.showNotification(
                new Date().getTime(),
                title,
                message,
                null);
    }
}
