/*
 * Runs a service that downloads queued bookmarks one at a time, with the head of the queue list as
 * the active download. Intents sent to onStartCommand add items, remove them or ask for the queue
 * to be rebroadcast. startNextDownload builds a tracker and a record for the head, derives an id
 * from the record's url, directory and file name, registers it in the shared DownloadQueue and
 * submits it to the download executor. advanceQueue drops a finished head and either starts the
 * next item or stops the service once the list is empty. A timer started in onCreate runs periodic
 * work, while updateNotification and showCompletionNotification post the progress and result
 * notifications.
 */
package com.evnoza.garvalia.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import channels.NotificationChannels;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;

import app.prefs.EventDispatcher;

import executor.ThreadPools;

import app.floating.listeners.DownloadProgressTracker;

import app.model.Bookmark;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import queue.DownloadQueue;
import queue.DownloadRunnable;

import request.DownloadRecord;

import app.playback.PlaybackTask;

import app.util.StringUtils;

import app.api.AppUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Timer;

public class DownloaderService extends Service {
    /**
     * Set by each command intent that has an action, and later added to a task stack when the
     * completion notification is built.
     */
    public Intent lastIntent;
    /**
     * The next three fields cache what the progress notification last showed, so
     * updateNotification can skip reposting unchanged state.
     */
    public String lastName = "";
    public int lastProgress = 0;
    public String lastTitle = "";
    /**
     * Tracker for the active download; its downloadId stays as it was until startNextDownload has
     * registered the record.
     */
    public DownloadProgressTracker currentTask;
    public Bookmark currentDownload;
    public Timer timer;
    /**
     * The progress notification uses this id, and the completion notification uses this id plus
     * one so it does not replace it.
     */
    public final int notificationId = 4576864;
    /**
     * Holds Bookmark items in order; index 0 is the download being run, and every change is
     * broadcast through notifyQueueChanged.
     */
    public final ArrayList queue = new ArrayList();
    /**
     * Rendered once per started download and reused by every progress update.
     */
    public Bitmap notificationIcon;


    public DownloaderService() {
    }

    public final void notifyQueueChanged() {
        // Listeners receive the live queue list itself along with the QUEUE_CHANGED event.
        AppLoader.getNotificationCenter().dispatch(EventDispatcher.QUEUE_CHANGED, queue);
    }

    public final void startNextDownload() {
        // If there's an active download, don't start a new one
        if (this.currentDownload != null && this.currentDownload.syncState == 4) {
            return; // Already downloading
        }

        // A tracked request in state 2 also blocks starting the next one
        if (this.currentTask != null) {
            DownloadRecord existingRecord = DownloadQueue.getInstance().requestMap.get(this.currentTask.downloadId);
            if (existingRecord != null && existingRecord.status == 2) {
                return;
            }
        }

        // Takes the head of the queue as the next download; the callers shown here only call this
        // once the list has at least one item.
        this.currentDownload = (Bookmark) this.queue.get(0);
        this.currentDownload.syncState = 4;
        this.currentDownload.sortOrder = 0;
        // The title is drawn into a bitmap with the app's font here, rather than as plain
        // notification text.
        this.notificationIcon = this.renderTextBitmap(AppUtils.getFormattedString(2131820666, AppUtils.toLocalDigits(this.currentDownload.bookTitle)));
        this.notifyQueueChanged();
        this.currentTask = new DownloadProgressTracker(this.currentDownload, this);
        DownloadRecord record = this.currentTask.downloadTask;
        // The tracker is both the record's listener and the holder of its id, so progress and
        // cancellation both go through it.
        record.downloadListener = this.currentTask;
        String path = new StringBuilder(record.url).append(File.separator).append(record.dirPath).append(File.separator).append(record.fileName).toString();
        byte[] digest;
        try {
            // MD5 and UTF-8 are always present on Android, so the catch blocks only wrap checked
            // exceptions.
            digest = MessageDigest.getInstance("MD5").digest(path.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException exception) {
            throw new RuntimeException("NoSuchAlgorithmException", exception);
        } catch (UnsupportedEncodingException exception) {
            throw new RuntimeException("UnsupportedEncodingException", exception);
        }

        // The download id is the hash code of the MD5 hex of url/dir/file
        StringBuilder hex = new StringBuilder(digest.length * 2);
        int length = digest.length;

        for (int index = 0; index < length; ++index) {
            // Masking turns the signed byte into 0 to 255; byte -1 becomes 255, which gives "ff",
            // and 10 is padded to "0a", so the hex is always 32 characters.
            int value = digest[index] & 255;
            if (value < 16) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(value));
        }

        // The 32-character hex is folded to an int by String.hashCode, so two different paths
        // could share an id, and putting it in requestMap replaces any record with the same id.
        record.downloadId = hex.toString().hashCode();
        DownloadQueue downloadQueue = DownloadQueue.getInstance();
        downloadQueue.requestMap.put(record.downloadId, record);
        record.status = 1;
        // Each submitted record takes the next value of the queue's shared counter, stored on the
        // record.
        record.sequenceNumber = downloadQueue.sequenceGenerator.incrementAndGet();
        // The future returned by the executor is kept on the record.
        record.future = ThreadPools.getInstance().executorSupplier.downloadExecutor.submit(new DownloadRunnable(record));
        // Only from here is the tracker's id nonzero in practice, which
        // STOP_CURRENT_DOWNLOAD_ACTION uses to tell a started download from one not yet
        // registered.
        this.currentTask.downloadId = record.downloadId;
    }

    public final Bitmap renderTextBitmap(String message) {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; the font is loaded from assets on every call.
        Paint paint = new Paint(1);
        paint.setTextSize(AppUtils.dpToPixels(13.0F));
        paint.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/ravan_sans_light.ttf"));
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(this.getResources().getColor(2131099695));
        // ascent is negative, so its negation puts the baseline just low enough for the tallest
        // glyphs to fit inside the bitmap.
        float baseline = -paint.ascent();
        int width = (int) (paint.measureText(message) + 0.5F);
        // Width and height are rounded to the nearest pixel; with ascent -12 and descent 3.4 the
        // baseline is 12 and the height is (int) 15.9 = 15.
        int height = (int) (baseline + paint.descent() + 0.5F);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(message, 0.0F, baseline, paint);
        return bitmap;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.timer = new Timer();
        // PlaybackTask runs at once and then every 200 ms until the timer is cancelled in
        // onDestroy or when the queue ends.
        this.timer.schedule(new PlaybackTask(7, this), 0L, 200L);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            // Store the associated intent for the service command (e.g.,
            // download, stop download, etc.)
            this.lastIntent = intent;
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "com.evnoza.garvalia.action.START_DOWNLOADER": {
                        Bookmark download = (Bookmark) intent.getSerializableExtra("download");
                        // Items match when their author fields are equal, so a second START intent
                        // for a queued item is dropped.
                        int index = 0;

                        // Queue the item unless an equal one is already queued
                        while (true) {
                            if (index >= this.queue.size()) {
                                // waiting (-2 in the files list) until startNextDownload starts it
                                download.sortOrder = -2;
                                this.queue.add(download);
                                break;
                            }

                            if (((Bookmark) this.queue.get(index)).author.equals(download.author)) {
                                break;
                            }

                            index++;
                        }

                        // Called even when the item was a duplicate; it returns at once if the
                        // head is already active, so an idle service with queue [] becomes [B] and
                        // starts B.
                        this.startNextDownload();
                        break;
                    }
                    case "com.evnoza.garvalia.action.STOP_CURRENT_DOWNLOAD_ACTION":
                        if (this.currentTask != null) {
                            // A nonzero id means startNextDownload has submitted the record, so
                            // only the tracker is cancelled; otherwise the timer and the service
                            // are stopped directly.
                            if (this.currentTask.downloadId != 0) {
                                this.currentTask.cancel();
                            } else {
                                this.timer.purge();
                                this.timer.cancel();
                                this.stopService(new Intent(this, DownloaderService.class));
                                this.onDestroy();
                            }
                        }
                        break;
                    case "com.evnoza.garvalia.action.STOP_DOWNLOAD_ACTION": {
                        Bookmark download = (Bookmark) intent.getSerializableExtra("download");
                        int index = 0;

                        while (index < this.queue.size()) {
                            Bookmark queued = (Bookmark) this.queue.get(index);
                            if (queued.author.equals(download.author)) {
                                // An item that is only waiting is taken out of the list, and
                                // listeners get DOWNLOAD_FINISHED with false for its url.
                                if (index != 0) {
                                    this.queue.remove(index);
                                    this.notifyQueueChanged();
                                    String url = queued.bookUrl;
                                    AppLoader.getNotificationCenter().dispatch(EventDispatcher.DOWNLOAD_FINISHED, url, false);
                                    break;
                                }

                                // The head is the running download, so it is cancelled through its
                                // tracker instead of being removed here.
                                this.currentTask.cancel();
                            }

                            ++index;
                        }
                        break;
                    }
                    case "com.evnoza.garvalia.action.GET_DATA_DOWNLOADER_ACTION":
                        // Lets a screen ask for the current queue without changing it.
                        this.notifyQueueChanged();
                        break;
                }
            }
        }

        // Returns whatever the Service default gives for restart behaviour.
        return super.onStartCommand(intent, flags, startId);
    }

    public static void advanceQueue(DownloaderService service) {
        ArrayList downloads = service.queue;

        try {
            if (downloads.size() <= 0) {
                return;
            }

            // syncState 2 is set on the finished item before it leaves the list, so listeners
            // holding the same object see it as no longer active.
            service.currentDownload.syncState = 2;
            downloads.remove(0);
            service.notifyQueueChanged();
            // When the last item finishes, the service stops its own timer and itself; otherwise
            // the next head starts at once.
            if (downloads.size() == 0) {
                service.timer.purge();
                service.timer.cancel();
                service.stopService(new Intent(service, DownloaderService.class));
                service.onDestroy();
            } else {
                service.startNextDownload();
            }
        } catch (Exception exception) {
            // failures while advancing the queue are ignored
        }
    }

    public static void showCompletionNotification(DownloaderService service, boolean success) {
        // Listeners receive the url and the success flag before the notification is built.
        String url = service.currentDownload.bookUrl;
        AppLoader.getNotificationCenter().dispatch(EventDispatcher.DOWNLOAD_FINISHED, url, success);
        String title = AppUtils.toLocalDigits(service.currentDownload.bookTitle);
        // The English text uses the chapter name without ".zip", so "lesson3.zip" gives "Download
        // lesson3 completed.".
        String fileName = service.currentDownload.chapter.replace(".zip", "");
        String localMessage;
        String englishMessage;
        if (success) {
            localMessage = StringUtils.concat("دانلود ", title, " با موفقیت انجام شد.");
            englishMessage = StringUtils.concat("Download ", fileName, " completed.");
        } else {
            localMessage = StringUtils.concat("دانلود ", title, " ناموفق بود.");
            englishMessage = StringUtils.concat("Download ", fileName, " failed.");
        }

        NotificationManager manager = (NotificationManager) service.getSystemService("notification");
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26 and above the channel has to exist before a notification can be posted to
            // it.
            manager.createNotificationChannel(NotificationChannels.newCompletionChannel());
        }

        RemoteViews views = new RemoteViews(service.getPackageName(), 2131493079);
        // The localized message is drawn into a bitmap with the app's font, while the English
        // message becomes the plain content text.
        views.setImageViewBitmap(2131299401, service.renderTextBitmap(localMessage));
        if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT < 31) {
            views.setViewVisibility(2131299396, View.VISIBLE);
        }

        // After these calls the percentage label, progress bar and other widgets of the shared
        // layout end up hidden, leaving only the message bitmap.
        views.setTextViewText(2131296627, "100%");
        views.setProgressBar(2131299139, 100, 100, false);
        views.setViewVisibility(2131296497, View.VISIBLE);
        views.setViewVisibility(2131296456, View.GONE);
        views.setViewVisibility(2131299396, View.GONE);
        views.setViewVisibility(2131299139, View.GONE);
        views.setViewVisibility(2131296497, View.GONE);
        views.setViewVisibility(2131296456, View.GONE);
        views.setViewVisibility(2131296627, View.GONE);
        Intent notificationIntent = new Intent(service, LaunchActivity.class);
        // Tapping the notification opens LaunchActivity and passes FilesFragment as the fragment
        // extra.
        notificationIntent.putExtra("fragment", "FilesFragment");
        NotificationCompat.Builder n = new NotificationCompat.Builder(service, "wiki_downloader_46851");
        n.setSmallIcon(android.R.drawable.stat_sys_download_done);
        n.setPriority(Notification.PRIORITY_DEFAULT);
        n.setAutoCancel(true);
        n.setContentText(englishMessage);
        n.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        n.setCustomHeadsUpContentView(views);
        n.setCustomContentView(views);
        n.setCustomBigContentView(views);
        n.setContentIntent(PendingIntent.getActivity(service, 0, notificationIntent, AppUtils.withImmutableFlag(PendingIntent.FLAG_ONE_SHOT)));
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(service);
        taskStackBuilder.addNextIntent(service.lastIntent);
        // Posted under notificationId + 1 so the result stays visible after the ongoing progress
        // notification goes away.
        manager.notify(service.notificationId + 1, n.build());
    }

    public static void updateNotification(DownloaderService service, boolean force) {
        if (service.queue.size() != 0 && service.currentDownload != null) {
            // Name, label and progress are all compared, so any one of them changing rebuilds the
            // notification and refreshes the cache.
            if (service.lastName.equals(AppUtils.toLocalDigits(service.currentDownload.bookTitle)) && service.lastTitle.equals(service.currentDownload.label) && service.lastProgress == service.currentDownload.sortOrder) {
                // Unchanged progress is only posted again when forced
                if (!force) {
                    return;
                }
            } else {
                service.lastName = AppUtils.toLocalDigits(service.currentDownload.bookTitle);
                service.lastTitle = service.currentDownload.label;
                service.lastProgress = service.currentDownload.sortOrder;
            }

            // Below API 26 the builder gets an empty channel id, since channels exist only from
            // API 26.
            String channelId = "";
            NotificationManager manager = (NotificationManager) service.getSystemService("notification");
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channel = NotificationChannels.newDownloadChannel();
                NotificationChannels.configureChannel(channel);
                manager.createNotificationChannel(channel);
                channelId = "wiki_downloader_46850";
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(service, channelId);
            RemoteViews views = new RemoteViews(service.getPackageName(), 2131493079);
            views.setImageViewBitmap(2131299401, service.notificationIcon);
            if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT < 31) {
                views.setViewVisibility(2131299396, View.VISIBLE);
            }

            views.setTextViewText(2131296627, service.currentDownload.label);
            // sortOrder is drawn as a percentage out of 100.
            views.setProgressBar(2131299139, 100, service.currentDownload.sortOrder, false);
            Intent stopIntent = new Intent(service, DownloaderService.class);
            stopIntent.setAction("com.evnoza.garvalia.action.STOP_CURRENT_DOWNLOAD_ACTION");
            // The stop button sends STOP_CURRENT_DOWNLOAD_ACTION back to this service, which
            // cancels the running download or stops the service.
            PendingIntent stopPendingIntent = PendingIntent.getService(service, 0, stopIntent, AppUtils.withImmutableFlag(0));
            views.setOnClickPendingIntent(2131296456, stopPendingIntent);
            Intent launchIntent = new Intent(service, LaunchActivity.class);
            launchIntent.putExtra("fragment", "FilesFragment");
            builder.setAutoCancel(true);
            builder.setNotificationSilent();
            // Ongoing, so the user cannot swipe the progress notification away.
            builder.setOngoing(true);
            builder.setSmallIcon(android.R.drawable.stat_sys_download);
            builder.setCategory("service");
            builder.setPriority(Notification.PRIORITY_HIGH);
            builder.setCustomHeadsUpContentView(views);
            builder.setCustomContentView(views);
            builder.setCustomBigContentView(views);
            builder.setContentIntent(PendingIntent.getActivity(service, 0, launchIntent, AppUtils.withImmutableFlag(PendingIntent.FLAG_ONE_SHOT)));
            Notification notification = builder.build();
            int progress = service.currentDownload.sortOrder;
            int id = service.notificationId;
            // The manager posts it directly only while progress is zero or less and the permission
            // check returns PERMISSION_GRANTED (0); later updates reach the screen through
            // startForeground.
            if (progress <= 0 && ContextCompat.checkSelfPermission(service, "android.permission.POST_NOTIFICATIONS") == 0) {
                manager.notify(id, notification);
            }

            // Repeating startForeground with the same id replaces the shown notification and keeps
            // the service in the foreground.
            service.startForeground(id, notification);
            service.notifyQueueChanged();
        }
    }



    /** Stopped from outside (ActionHandler.clear): ends the timer, the download and the queue. */
    @Override
    public final void onDestroy() {
        // The timer is cancelled first so the periodic task stops before the queue is emptied
        // under it.
        this.timer.cancel();
        this.queue.clear();
        // Cancelling the tracker ends any running download, and the broadcast that follows tells
        // listeners the queue is now empty.
        if (this.currentTask != null) {
            this.currentTask.cancel();
        }
        this.notifyQueueChanged();
        super.onDestroy();
    }

    /**
     * Returning null means clients cannot bind; the service is only driven by intents.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
