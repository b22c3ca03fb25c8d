/*
 * Builds and posts one notification with custom collapsed, expanded and heads-up layouts. A
 * non-empty heading, and a description narrower than 400 dp, are drawn into bitmaps with a bundled
 * font and a theme-dependent colour; a wider or empty description goes into a plain text view
 * instead. A tap opens linkAddress when one is given, otherwise LaunchActivity. context must be
 * assigned before dpToPx or showNotification is called, since both read it and the class never
 * sets it.
 */
package app.floating.listeners;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import app.api.AppUtils;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.config.AppLoader;

import androidx.core.app.NotificationCompat;

public final class NotificationPoster {
    public Context context;
    // Convert dp to px function
    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * heading and description must be non-null, as both are dereferenced; posting again with the
     * same id replaces the earlier notification.
     */
    public final void showNotification(long notificationId, String heading, String description, String linkAddress) {
        int importance;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // importance is only read when the channel below is created, which happens only on API 26
        // and up, so there it is always HIGH.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            importance = NotificationManager.IMPORTANCE_HIGH;
        } else {
            importance = NotificationManager.IMPORTANCE_NONE;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id must match the one given to the builder; creating a channel that already
            // exists leaves its user-set importance unchanged.
            NotificationChannel notificationChannel = new NotificationChannel("wiki_notification_46852", "Notification", importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Load the custom notification layout for the collapsed and expanded views
        RemoteViews notificationLayoutSmall = new RemoteViews(context.getPackageName(), R.layout.app_notification1);
        // Both use the same layout resource but are separate objects, so the collapsed one can be
        // altered for Android 12 below without touching the expanded one.
        RemoteViews notificationLayoutBig = new RemoteViews(context.getPackageName(), R.layout.app_notification1);
        Typeface tf;

        // Draw the heading into a bitmap for both views
        if (!heading.equals("")) {
            Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
            text.setTextSize(dpToPx(14));
            // The font is read from the app's assets on every call.
            tf = Typeface.createFromAsset(context.getAssets(), "fonts/ravan_sans_bold.ttf");
            text.setTypeface(tf);
            text.setTextAlign(Paint.Align.LEFT);
            if (AppLoader.isDeviceDarkTheme())
                text.setColor(context.getResources().getColor(android.R.color.white));
            else text.setColor(context.getResources().getColor(android.R.color.black));
            // ascent is negative, so its negation is the distance from the top to the baseline;
            // drawing at that y puts the glyph tops at the bitmap's top edge.
            float baseline = -text.ascent();
            // The bitmap is the text's measured width and its ascent plus descent, rounded.
            // Example: 120.4 px width and 18.6 px height give a 120 by 19 bitmap. An empty
            // description is kept off the path below, since createBitmap rejects zero width.
            Bitmap image = Bitmap.createBitmap((int) (text.measureText(heading) + 0.5f), (int) (baseline + text.descent() + 0.5f), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            canvas.drawText(heading, 0, baseline, text);
            notificationLayoutSmall.setImageViewBitmap(R.id.notificationHeading, image);
            notificationLayoutSmall.setViewVisibility(R.id.mainLinearLayout, View.VISIBLE);

            notificationLayoutBig.setImageViewBitmap(R.id.notificationHeading, image);
            notificationLayoutBig.setViewVisibility(R.id.mainLinearLayout, View.VISIBLE);
        } else {
            notificationLayoutSmall.setViewVisibility(R.id.mainLinearLayout, View.GONE);
            notificationLayoutBig.setViewVisibility(R.id.mainLinearLayout, View.GONE);
        }
        // This paint has the same size and font as the one that draws the description, so its
        // measured width matches the bitmap width.
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextSize(dpToPx(14));
        tf = Typeface.createFromAsset(context.getAssets(), "fonts/ravan_sans_light.ttf");
        text.setTypeface(tf);
        text.setTextAlign(Paint.Align.LEFT);
        text.setColor(context.getResources().getColor(R.color.app_gray_text));
        context.getResources().getDisplayMetrics();
        // Non-empty text under 400 dp wide fits on one line and is drawn as a bitmap; other text
        // goes to the plain TextView so it can wrap.
        if (!description.isEmpty() && text.measureText(description) < dpToPx(400)) {
            notificationLayoutSmall.setViewVisibility(R.id.notificationDescription, View.VISIBLE);
            notificationLayoutSmall.setViewVisibility(R.id.notificationDescription2, View.GONE);

            notificationLayoutBig.setViewVisibility(R.id.notificationDescription, View.VISIBLE);
            notificationLayoutBig.setViewVisibility(R.id.notificationDescription2, View.GONE);

            Paint description_text = new Paint(Paint.ANTI_ALIAS_FLAG);
            description_text.setTextSize(dpToPx(14));
            tf = Typeface.createFromAsset(context.getAssets(), "fonts/ravan_sans_light.ttf");
            description_text.setTypeface(tf);
            description_text.setTextAlign(Paint.Align.LEFT);
            if (AppLoader.isDeviceDarkTheme())
                description_text.setColor(context.getResources().getColor(android.R.color.white));
            else description_text.setColor(context.getResources().getColor(android.R.color.black));
            float baseline = -description_text.ascent();
            Bitmap image2 = Bitmap.createBitmap((int) (description_text.measureText(description) + 0.5f), (int) (baseline + description_text.descent() + 0.5f), Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(image2);
            canvas2.drawText(description, 0, baseline, description_text);
            notificationLayoutSmall.setImageViewBitmap(R.id.notificationDescription, image2);
            notificationLayoutBig.setImageViewBitmap(R.id.notificationDescription, image2);
        } else {
            notificationLayoutSmall.setViewVisibility(R.id.notificationDescription, View.GONE);
            notificationLayoutSmall.setViewVisibility(R.id.notificationDescription2, View.VISIBLE);
            notificationLayoutSmall.setTextViewText(R.id.notificationDescription2, description);

            notificationLayoutBig.setViewVisibility(R.id.notificationDescription, View.GONE);
            notificationLayoutBig.setViewVisibility(R.id.notificationDescription2, View.VISIBLE);
            notificationLayoutBig.setTextViewText(R.id.notificationDescription2, description);
        }

        // On Android 12 and up the collapsed view hides both description views, leaving only the
        // heading; the expanded view keeps them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            notificationLayoutSmall.setViewVisibility(R.id.notificationDescription, View.GONE);
            notificationLayoutSmall.setViewVisibility(R.id.notificationDescription2, View.GONE);
        }

        NotificationCompat.Builder notificationBuilder;
        // The compat builder uses the channel id only on API 26 and up; PRIORITY_MAX governs
        // ranking on older versions, where channels do not exist.
        notificationBuilder = new NotificationCompat.Builder(context, "wiki_notification_46852");
        notificationBuilder.setSmallIcon(R.drawable.ic_icon_not);
        notificationBuilder.setPriority(Notification.PRIORITY_MAX);
        // Tapping the notification also dismisses it.
        notificationBuilder.setAutoCancel(true);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // the default stream, with notification audio attributes
        notificationBuilder.setSound(alarmSound);
        // With this style the system draws its own header and icon around the custom views.
        notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());

        notificationBuilder.setCustomHeadsUpContentView(notificationLayoutSmall);
        notificationBuilder.setCustomContentView(notificationLayoutSmall);
        notificationBuilder.setCustomBigContentView(notificationLayoutBig);

        Intent intent;
        PendingIntent pendingIntent;
        // Request code 0 with FLAG_UPDATE_CURRENT means a later notification whose intent matches
        // an existing PendingIntent replaces that intent's extras.
        if (linkAddress != null) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(linkAddress));
            pendingIntent = PendingIntent.getActivity(context, 0, intent, AppUtils.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
            notificationBuilder.setContentIntent(pendingIntent);
        } else {
            intent = new Intent(context, LaunchActivity.class);
            intent.putExtra("fragment", "SplashFragment");
            pendingIntent = PendingIntent.getActivity(context, 0, intent, AppUtils.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
            notificationBuilder.setContentIntent(pendingIntent);
        }
        Notification notification = notificationBuilder.build();
        // The long id is narrowed to int, so only its low 32 bits reach the notification manager.
        notificationManager.notify((int) notificationId, notification);
    }
}
