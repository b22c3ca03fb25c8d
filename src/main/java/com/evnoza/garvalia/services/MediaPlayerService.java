/*
 * Plays a stored music track in a foreground service that is driven entirely by intents. Each
 * action arriving through onStartCommand is routed by actionInfo, which opens the file into two
 * MediaPlayers, a primary at full volume and a near-silent secondary, and keeps them started,
 * paused and seeked together. A START must come first, because it creates the players, the media
 * session and the cover view that later actions and showNotification read. While playing, a Timer
 * runs a PlaybackTask every 100 ms, and each stop of that timer broadcasts an update event. Media
 * buttons and system controls reach the same switch through SessionCallback, which sends them
 * again as service intents.
 */
package com.evnoza.garvalia.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.ImageView;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;
import androidx.media.session.MediaButtonReceiver;

import app.dialog.DialogCallback;
import app.playback.PlaybackTask;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.config.AppLoader;

import app.prefs.EventDispatcher;

import app.api.ApiClient;
import app.api.AppUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import app.floating.listeners.NotificationBuilders;

public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener {

    /**
     * Used in START both as the request code of the media-button PendingIntent and as its flags
     * value.
     */
    public static final int DEFAULT_STATE = 0;

    /**
     * Set from the START extras; it builds both the track file path and the cover image path.
     */
    public int musicId;
    /**
     * Shown in the notification; title fills both the session's title and album keys.
     */
    public String title;
    public String artist;
    /**
     * The audible player; its state and position are what the session and notification report.
     * Null before START and after release.
     */
    public MediaPlayer primaryPlayer;
    /**
     * Plays the same file alongside the primary at volume 0.001, so it is almost inaudible; each
     * start, pause and seek is applied to both players.
     */
    public MediaPlayer secondaryPlayer;
    /**
     * Non-null only while progress ticks are scheduled; startProgressTimer and stopProgressTimer
     * keep at most one timer alive.
     */
    public Timer progressTimer = null;
    /**
     * Set by onPrepared as soon as either player is ready; cleared by releasePlayers.
     */
    public boolean prepared;
    /**
     * Set by RESUME, which the player screen sends once its page and lyrics are there; the
     * progress ticks reach the screen from then on. Cleared with the players.
     */
    public boolean resumed;
    /**
     * Recreated on every START and null until the first one, which is why media button intents are
     * skipped before that.
     */
    public MediaSessionCompat mediaSession;
    /**
     * Created on START as an off-screen target for the cover download; later actions pass its
     * drawable, which may still be null, to showNotification.
     */
    public ImageView coverView;

    /**
     * Turns milliseconds into zero-padded minutes and seconds: the minutes are whole minutes, and
     * the seconds are the total seconds minus those minutes' seconds. For 125000 ms that is 2 and
     * 125 - 120 = 5, giving "02:05"; minutes past 99 print all their digits.
     */
    public static String formatDuration(MediaPlayerService service, int duration) {
        return String.format(Locale.US, "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
    }

    /**
     * Maps the primary player to a session state: stopped when it is null, otherwise playing or
     * paused from isPlaying. The position, the elapsedRealtime timestamp and speed 1.0 let
     * controllers advance the shown position themselves between updates.
     */
    public final PlaybackStateCompat buildPlaybackState() {
        int state;
        if (primaryPlayer == null) {
            state = PlaybackStateCompat.STATE_STOPPED;
        } else if(primaryPlayer.isPlaying()) {
            state = PlaybackStateCompat.STATE_PLAYING;
        } else {
            state = PlaybackStateCompat.STATE_PAUSED;
        }
        // Set the current state with the playback position in ms
        return new PlaybackStateCompat.Builder().setState(state, primaryPlayer.getCurrentPosition(), 1.0f, SystemClock.elapsedRealtime())
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
                .build();
    }

    /**
     * Pushes metadata and state to the media session and then posts the ongoing foreground
     * notification. It does nothing while primaryPlayer is null; mediaSession and title must be
     * set first, so it can only follow a START action.
     */
    public final void showNotification(Drawable cover, boolean isPlaying) {
        if (primaryPlayer == null) return;
        NotificationCompat.Builder notification;
        // Stays empty below Android O, where channels do not exist and NotificationCompat does not
        // use the id.
        String notificationChannelId = "";
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel again with an existing id is allowed
        // by the platform. The hard-coded id has to be the id of the channel created here, because
        // on API 26 and later a notification naming a missing channel is not shown.
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            NotificationChannel notificationChannel = NotificationBuilders.createMusicChannel();
            notificationManager.createNotificationChannel(notificationChannel);
            notificationChannelId = "wiki_music_player_21642";
        }
        notification = new NotificationCompat.Builder(this, notificationChannelId);
        Intent itemIntent = new Intent(this, LaunchActivity.class);
        Intent stopIntent = new Intent(this, MediaPlayerService.class);
        stopIntent.setAction("com.evnoza.garvalia.action.MUSIC_PLAYER_STOP");
        Intent toggleIntent = new Intent(this, MediaPlayerService.class);
        toggleIntent.setAction("com.evnoza.garvalia.action.MUSIC_PLAYER_TOGGLE");
        MediaStyle style = new MediaStyle();
        // Indexes 0 and 1 refer to the actions in the order they are added below, toggle first and
        // close second; reordering the addAction calls changes what the compact view shows.
        style.setShowActionsInCompactView(0, 1);
        // Metadata and state are set on the session before its token is attached to the style, so
        // lock-screen and system controls show this track.
        MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist);
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, title);
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title);
        metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, primaryPlayer.getDuration());
        mediaSession.setMetadata(metadataBuilder.build());
        mediaSession.setPlaybackState(buildPlaybackState());
        style.setMediaSession(mediaSession.getSessionToken());
        notification.setSmallIcon(R.drawable.ic_video_notify);
        notification.setCategory(Notification.CATEGORY_SERVICE);
        notification.setPriority(Notification.PRIORITY_DEFAULT);
        notification.setContentTitle(title);
        notification.setContentText(artist);
        // Tapping the notification body opens LaunchActivity.
        notification.setContentIntent(PendingIntent.getActivity(this, 0, itemIntent, AppUtils.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)));
        // Ongoing only while audio is playing.
        notification.setOngoing(primaryPlayer.isPlaying());
        notification.setColor(Color.parseColor("#25ae88"));
        notification.setStyle(style);
        // The cover must be a BitmapDrawable; it is scaled to 128 by 128 pixels with filtering for
        // the large icon. A null cover, as before the download finishes, leaves the icon out.
        if(cover!=null)
            notification.setLargeIcon(Bitmap.createScaledBitmap(((BitmapDrawable) cover).getBitmap(), 128, 128, true));
        // isPlaying picks only the toggle's icon and label. Both branches send the same TOGGLE
        // intent, and the service decides from the player state what the toggle does.
        if (isPlaying) {
            PendingIntent toggleIntentAction = PendingIntent.getService(this, 0, toggleIntent, AppUtils.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
            notification.addAction(new NotificationCompat.Action(R.drawable.baseline_pause_24, "PAUSE", toggleIntentAction));
        } else {
            PendingIntent toggleIntentAction = PendingIntent.getService(this, 0, toggleIntent, AppUtils.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
            notification.addAction(new NotificationCompat.Action(R.drawable.baseline_play_arrow_24, "PLAY", toggleIntentAction));
        }
        // Request code 1 keeps this PendingIntent apart from the toggle's request code 0; both
        // point at this service.
        PendingIntent stopIntentAction = PendingIntent.getService(this, 1, stopIntent, AppUtils.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        notification.addAction(new NotificationCompat.Action(R.drawable.baseline_close_24, "CLOSE", stopIntentAction));
        // The same notification id is used on each call, so every call replaces the shown
        // notification and keeps the service in the foreground.
        startForeground(1277036, notification.build());
    }

    /**
     * Starts whichever players exist and sets both volumes again, primary at full and secondary
     * nearly silent. TOGGLE and RESUME use it after a pause.
     */
    public final void startPlayers() {
        if (primaryPlayer != null) {
            primaryPlayer.start();
            primaryPlayer.setVolume(1f, 1f);
        }
        if (secondaryPlayer != null) {
            secondaryPlayer.start();
            secondaryPlayer.setVolume(0.001f, 0.001f);
        }

    }

    /**
     * Any previous timer is stopped first, so repeated calls never leave two timers ticking; that
     * stop also sends an update event. The new task runs at once and then every 100 ms on the
     * timer's own thread.
     */
    public final void startProgressTimer() {
        stopProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new PlaybackTask(8, this), 0, 100);
    }

    /**
     * Clears both flags, then stops, frees and nulls each player, so the null checks elsewhere
     * skip them afterwards. It does not touch the timer, the media session or the notification.
     */
    public final void releasePlayers() {
        prepared = false;
        resumed = false;
        if (primaryPlayer != null) {
            primaryPlayer.stop();
            primaryPlayer.release();
            primaryPlayer = null;
        }
        if (secondaryPlayer != null) {
            secondaryPlayer.stop();
            secondaryPlayer.release();
            secondaryPlayer = null;
        }
    }

    /**
     * purge and cancel drop the scheduled task and end the timer thread. A cancelled Timer cannot
     * be reused, hence the null and a fresh Timer on restart. The update event fires on every
     * call, even when there is no timer, and carries the current players, which may be null.
     */
    public final void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.purge();
            progressTimer.cancel();
            progressTimer = null;
        }
        AppLoader.getNotificationCenter().dispatch(EventDispatcher.MUSIC_PLAYER_UPDATE, primaryPlayer, secondaryPlayer, "");
    }

    /**
     * Called once for each of the two players when its asynchronous preparation ends, and each
     * player starts itself on its own call. Both volumes are set each time, which relies on START
     * creating both players before preparing either.
     */
    @Override
    public final void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
        primaryPlayer.setVolume(1.0f, 1.0f);
        secondaryPlayer.setVolume(0.001f, 0.001f);
    }

    /**
     * Every command goes through actionInfo. START_NOT_STICKY means the system does not recreate
     * the service with a null intent after killing it.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        actionInfo(intent, flags, startId);
        return START_NOT_STICKY;
    }

    /**
     * Binding is not offered; the service is controlled only through started intents.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /** Media buttons and system controls: play, pause, seek and stop become the service's actions. */
    static final class SessionCallback extends MediaSessionCompat.Callback {
        final MediaPlayerService service;

        SessionCallback(MediaPlayerService service) {
            this.service = service;
        }

        /**
         * Wraps a session event as a service intent so it reaches actionInfo the same way the
         * notification buttons do. The progress extra is always set, but only SEEK reads it.
         */
        private void send(String action, int progress) {
            Intent intent = new Intent(service, MediaPlayerService.class);
            intent.setAction("com.evnoza.garvalia.action." + action);
            intent.putExtra("progress", progress);
            service.startService(intent);
        }

        @Override
        public void onPlay() {
            send("MUSIC_PLAYER_RESUME", 0);
        }

        @Override
        public void onPause() {
            send("MUSIC_PLAYER_PAUSE", 0);
        }

        @Override
        public void onSeekTo(long position) {
            // The position in ms is narrowed from long to int, because SEEK reads an int extra.
            send("MUSIC_PLAYER_SEEK", (int) position);
        }

        @Override
        public void onStop() {
            send("MUSIC_PLAYER_STOP", 0);
        }
    }

    /**
     * Dispatches on the intent's action; actions that are not listed have no effect.
     */
    private void actionInfo(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        switch (action) {
            case "com.evnoza.garvalia.action.MUSIC_PLAYER_START":
                // The extras are read before the old players are released, so a new START replaces
                // the current track.
                musicId = intent.getExtras().getInt("musicId");
                artist = intent.getExtras().getString("musicArtist");
                title = intent.getExtras().getString("musicTitle");
                releasePlayers();
                // The file name is built from musicId alone, and the file is opened through
                // AppUtils.openDecodedStream before its descriptor goes to both players.
                String path = "/data/data/com.evnoza.garvalia/musics//music" + musicId + ".mp3";
                try {
                    FileInputStream fileInputStream = AppUtils.openDecodedStream(path);
                    primaryPlayer = new MediaPlayer();
                    secondaryPlayer = new MediaPlayer();
                    primaryPlayer.setDataSource(fileInputStream.getFD());
                    // Both players read the same descriptor. If opening fails, the exception is
                    // logged, the players are released and the start ends.
                    secondaryPlayer.setDataSource(fileInputStream.getFD());
                    primaryPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    secondaryPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    primaryPlayer.setOnPreparedListener(this);
                    secondaryPlayer.setOnPreparedListener(this);
                    // prepareAsync returns at once, and onPrepared starts each player when it is
                    // ready, so playback begins without a later RESUME.
                    primaryPlayer.prepareAsync();
                    secondaryPlayer.prepareAsync();
                }catch (IOException e){
                    e.printStackTrace();
                    releasePlayers();
                    stopProgressTimer();
                    break;
                }
                // Starts the timer even if preparation has not finished.
                startProgressTimer();
                //media session bind
                ComponentName mediaButtonReceiver = new ComponentName(this.getApplicationContext(), MediaButtonReceiver.class);
                mediaSession = new MediaSessionCompat(this.getApplicationContext(), "MediaPlayerService", mediaButtonReceiver, null);
                // new Handler() binds to the looper of the thread running onStartCommand, which is
                // the main thread, so the session callbacks run there.
                mediaSession.setCallback(new SessionCallback(this), new Handler());
                mediaSession.setActive(true);
                Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                mediaButtonIntent.setClass(this, MediaButtonReceiver.class);
                // The system delivers media button events to MediaButtonReceiver, which hands them
                // to this service as ACTION_MEDIA_BUTTON intents.
                PendingIntent mbrIntent = PendingIntent.getBroadcast(this, DEFAULT_STATE, mediaButtonIntent, AppUtils.withImmutableFlag(DEFAULT_STATE));
                mediaSession.setMediaButtonReceiver(mbrIntent);
                coverView = new ImageView(this);
                // The image URL is the cdn extra followed by a path built from musicId. The
                // download fills coverView; until then, getDrawable returns whatever the view
                // holds.
                ApiClient.loadImage(intent.getExtras().getString("cdn")+"image/music/" + musicId + ".jpg", coverView, new DialogCallback(19, this));
                break;
            // Pauses or resumes depending on the primary player's isPlaying, and does nothing
            // before a START or after a STOP.
            case "com.evnoza.garvalia.action.MUSIC_PLAYER_TOGGLE":
                if (primaryPlayer != null) {
                    if (primaryPlayer.isPlaying()) {
                        // The timer stops first, so the progress ticks end together with the
                        // pause.
                        stopProgressTimer();
                        if (primaryPlayer != null) {
                            primaryPlayer.pause();
                        }
                        if (secondaryPlayer != null) {
                            secondaryPlayer.pause();
                        }
                        showNotification(coverView.getDrawable(), false);
                    } else {
                        startPlayers();
                        startProgressTimer();
                        showNotification(coverView.getDrawable(), true);
                    }
                }
                break;
            case "com.evnoza.garvalia.action.MUSIC_PLAYER_PAUSE":
                stopProgressTimer();
                if (primaryPlayer != null) {
                    primaryPlayer.pause();
                }
                if (secondaryPlayer != null) {
                    secondaryPlayer.pause();
                }
                // coverView exists only after a START. showNotification returns at once when the
                // players are gone.
                showNotification(coverView.getDrawable(), false);
                break;
            case "com.evnoza.garvalia.action.MUSIC_PLAYER_RESUME":
                // Skipped without players, so a resume after STOP or after a failed START does
                // nothing.
                if (primaryPlayer == null) break;
                resumed = true;
                startPlayers();
                startProgressTimer();
                showNotification(coverView.getDrawable(), true);
                break;
            case "com.evnoza.garvalia.action.MUSIC_PLAYER_SEEK":
                // A position in milliseconds, such as the one SessionCallback.onSeekTo sends.
                int progress = intent.getExtras().getInt("progress");
                // Seeks both players to the same position to keep them aligned. Skipped when the
                // players are gone.
                if (primaryPlayer == null || secondaryPlayer == null) break;
                primaryPlayer.seekTo(progress);
                secondaryPlayer.seekTo(progress);
                // The notification is rebuilt with the pause button even if the players were
                // paused; its ongoing flag still follows the real player state.
                showNotification(coverView.getDrawable(), true);
                break;
            case Intent.ACTION_MEDIA_BUTTON:
                // From MediaButtonReceiver: the session's callback turns the key into an action.
                if (mediaSession != null) MediaButtonReceiver.handleIntent(mediaSession, intent);
                break;
            case "com.evnoza.garvalia.action.MUSIC_PLAYER_STOP":
                // The stopped event goes out first. Then stopProgressTimer sends its update while
                // the players still exist, and only after that are the players released.
                AppLoader.getNotificationCenter().dispatch(EventDispatcher.MUSIC_PLAYER_STOPPED);
                stopProgressTimer();
                releasePlayers();
                // Passing true also removes the notification.
                stopForeground(true);
                break;
        }
    }
}
