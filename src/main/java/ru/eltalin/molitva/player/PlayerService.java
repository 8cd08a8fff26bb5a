/*
 * Plays one remote audio stream at a time in an Android service built on ExoPlayer, and keeps an
 * ongoing notification whose buttons send PLAY, STOP and CLOSE intents back to onStartCommand.
 * Clients reach the service through LocalBinder or the static getInstance() and call startPlay
 * with a URL plus title, artist and artwork. startPlay resets the shared state, requests audio
 * focus, refreshes the notification and prepares an ExtractorMediaSource over an OkHttp-backed
 * data source. ExoPlayer then reports progress through onPlayerStateChanged, which flips the
 * static isStarted and isPaused flags, refreshes the notification and broadcasts a PLAYER_STATE_*
 * integer locally under PLAYER_STATE_CHANGED. The stream URL, titles, artwork and the started and
 * paused flags are static, so every caller shares them and they outlive one service object.
 */
package ru.eltalin.molitva.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelections;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import net.intari.CustomLogger.CustomLog;

import okhttp3.OkHttpClient;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.activities.AudioActivity;

/**
 * Registers itself with its own ExoPlayer for state changes and errors, and with the track
 * selector. From the audio renderer callbacks it keeps only the audio session id.
 */
public class PlayerService extends Service
        implements
        ExoPlayer.EventListener,
        TrackSelector.EventListener<MappingTrackSelector.MappedTrackInfo>,
        AudioRendererEventListener {
    public static final String TAG = "PlayerService";
    /**
     * Marks songResourceId as holding no drawable. updateNotification then falls back to
     * songImageURL, or to the app icon when that is empty too.
     */
    public static final int INVALID_RESOURCE_ID = -1;
    //Name shown to server, used for the user agent
    public static final String APP_NAME_FOR_USERAGENT = "Molitva";
    //IDs for player state broadcasts
    public static final String PLAYER_STATE_CHANGED = "ru.eltalin.molitva.PlayerService.PlayerStateChange";
    /**
     * Extra key under which sendPlayerStateChange stores one of the PLAYER_STATE_* integers in the
     * PLAYER_STATE_CHANGED broadcast.
     */
    public static final String PLAYER_STATE = "ru.eltalin.molitva.PlayerService.PlayerState";
    /**
     * Small icon of the notification, and also the fallback album art when neither a resource id
     * nor an image URL is set.
     */
    private final static int appIconId = R.drawable.icon1;
    /**
     * Local broadcast action. stopService() sends it, and the receiver registered in init()
     * answers with stopSelf(), so any holder of a context in this process can shut the service
     * down.
     */
    public static final String STOP_REQUEST = "ru.eltalin.molitva.PlayerService.PlayerStopRequest";
    public static final int AUDIOFOCUS_SPAM_INTERVAL = 5 * 1000;
    public static final int INVALID_AUDIO_SESSION_ID = -1;
    /**
     * Values carried in the PLAYER_STATE extra. playerStateToString maps each of them to its name
     * and any other value to PLAYER_STATE_WTF.
     */
    public static final int PLAYER_STATE_INVALID = -1;
    public static final int PLAYER_STATE_STOPPED = 0;
    public static final int PLAYER_STATE_BUFFERING = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int PLAYER_STATE_ENDED = 4;
    public static final int PLAYER_STATE_ERROR = 5;
    /**
     * Initial value of lastPlayerState. While it still holds, stopPlay skips the reset and the
     * STOPPED broadcast, because no state has been reported yet.
     */
    public static final int PLAYER_STATE_NOT_KNOWN = -2;
    /**
     * Actions of the notification's PendingIntents. onStartCommand acts only on PLAY, CLOSE and
     * STOP; any other action is only logged.
     */
    public static final String ACTION_PLAY = "PLAY";
    public static final String ACTION_CLOSE = "CLOSE";
    public static final String ACTION_STOP = "STOP";
    public static final String ACTION_NEXT = "NEXT";
    public static final String ACTION_PREV = "PREV";
    /**
     * Set by initPlayerIfNeeded and again on each entry into BUFFERING, and cleared when ExoPlayer
     * first reaches READY. cmdStop relies on it to stop a stream that is still loading and has not
     * yet counted as started.
     */
    public static boolean starting;
    /**
     * Set back to true by stopPlayInternal and playbackError.
     */
    public static boolean intialStage = true;
    public static boolean isButtonOnCompletion;
    /**
     * URL last handed to startPlay. The URL-taking isStarted, isPlaying and isPaused overloads
     * compare against it with contentEquals.
     */
    private static String currentStream;
    /**
     * Written by the instance initializer each time a PlayerService object is constructed, so it
     * refers to the newest one.
     */
    private static PlayerService instance;
    /**
     * When this is not INVALID_RESOURCE_ID, it takes precedence over songImageURL in
     * updateNotification.
     */
    private static int songResourceId;//resource id image
    private static String songImageURL;//url to image
    private static String sourceTitle_artist;
    private static String sourceTitle_title;
    private static Bitmap songImage;
    /**
     * isStarted turns true when ExoPlayer first reaches READY and false on stop or error. isPaused
     * follows playWhenReady while READY and is also set on ENDED. isPlaying is derived as started
     * and not paused.
     */
    protected static boolean isStarted = false;
    protected static boolean isPaused = false;
    /**
     * Last value passed to sendPlayerStateChange, which getCurrentPlayerState returns and stopPlay
     * checks.
     */
    private int lastPlayerState = PLAYER_STATE_NOT_KNOWN;
    private BroadcastReceiver stopRequestReceiver = null;
    private PlayerEventLogger eventLogger;
    private AudioManager.OnAudioFocusChangeListener afChangeListener;
    private AudioManager am;
    private final IBinder mBinder = new LocalBinder();
    /**
     * Guards init() so that a second call does not reset the metadata or register the stop
     * receiver again.
     */
    private boolean initDone = false;
    /**
     * Most recent focusChange value delivered to the focus listener.
     */
    private int audioFocusState = AudioManager.AUDIOFOCUS_NONE;
    /**
     * Cleared on transient losses and in startAudioInterruption, and set again in
     * stopAudioInterruption. requestFocus does not set it, even when the request is granted.
     */
    private boolean haveAudioFocus;
    /**
     * stopAudioInterruption reads this to decide whether regaining focus resumes playback.
     */
    private boolean playbackWasActive = false;//was there anything played when we lost audio focus
    /**
     * When true, playbackError also shows error_starting_audio as a long toast.
     */
    private boolean reportErrorsAsToasts = false;
    private MediaSession mediaSession;
    private NotificationManagerCompat notificationManagerCompat;
    private boolean hideIfNoPlay = true;
    private Bundle mediaSessionExtras;
    /**
     * Views of the posted notification. Null means no notification is up, which makes
     * updateNotification build one and enter the foreground first.
     */
    private RemoteViews notificationRv = null;
    /**
     * Built by createInitialNotification. Picasso loads album art into it, while
     * updateNotification posts a freshly built notification under the same id.
     */
    private Notification notif;
    private ProgressDialog bufferingProgress;
    /**
     * Created on whichever thread calls initExoPlayer. The track selector and the media source
     * post their events through it.
     */
    private Handler playerHandler = null;
    private DefaultBandwidthMeter bandwidthMeter = null;
    private TrackSelector trackSelector;
    private OkHttpClient okHttpClient;
    protected String userAgent;
    private SimpleExoPlayer simpleExoPlayer = null;

   
    //tracks last exo playback state
    private int prevPlayebackState = -1;//initial state
    /**
     * Holds the context from the last startPlay caller. It is set back to null on stop and on
     * error.
     */
    private Context contextForProgress = null;
    //id of audiosession opened for our player
    private int audioSessionId= INVALID_AUDIO_SESSION_ID;


    static {
        intialStage = true;
    }

    {
        // Runs at construction, before onCreate, so getInstance() returns this object as soon as
        // the system creates the service.
        instance = this;
    }

    /**
     * Returns null until a PlayerService has been constructed in this process. Nothing in this
     * class clears the field, so after onDestroy it still returns the destroyed object.
     */
    public static PlayerService getInstance() {
        return instance;
    }

    public boolean isReportErrorsAsToasts() {
        return reportErrorsAsToasts;
    }

    /**
     * Takes a boxed Boolean, so passing null throws NullPointerException when it is unboxed into
     * the primitive field.
     */
    public void setReportErrorsAsToasts(Boolean reportErrorsAsToasts) {
        this.reportErrorsAsToasts = reportErrorsAsToasts;
    }

    public boolean isHideIfNoPlay() {
        return hideIfNoPlay;
    }

    /**
     * Same unboxing rule as setReportErrorsAsToasts: a null argument throws NullPointerException.
     */
    public void setHideIfNoPlay(Boolean hideIfNoPlay) {
        this.hideIfNoPlay = hideIfNoPlay;
    }

    @Override
    public String toString() {

        // Combines the static metadata with the last ExoPlayer state seen in onPlayerStateChanged.
        // Duration and position arrive in milliseconds and are divided by 1000, so 90500 ms prints
        // as 90.5 seconds.
        return "PlayerService{" +
                "artist=" + sourceTitle_artist +
                ",title=" + sourceTitle_title +
                ",playerState=" + playerStateToString(lastPlayerState) +
                ",exoplayerPlaybackState=" + exoPlayerPlaybackStateToString(newPlaybackState) +
                ",stream=" + currentStream +
                ",duration=" + (((double) getCurrentStreamDuration()) / 1000d)+" seconds"+
                ",postion=" + (((double) getCurrentStreamPosition()) / 1000d)+" seconds"+
                ",isPlaying=" + (isPlaying(this)) +
                ",isStarted=" + (isStarted(this)) +
                ",isPaused=" + (isPaused(this)) +
                ",reportErrorsAsToasts=" + reportErrorsAsToasts +
                ",simpleExoPlayer=" + simpleExoPlayer +
                ")}";

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same LocalBinder, whose getService() hands out this instance.
        return mBinder;
    }

    public void showToast(int resourceId) {
        // Uses the application context, so the toast does not depend on a live activity.
        Toast.makeText(getApplicationContext(), resourceId, Toast.LENGTH_LONG).show();
    }

    public void showToast(String toast) {
        Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreate() {
        // init() sets up the metadata, the receiver and audio focus. The notification and the
        // player are created later, when playback starts.
        init();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Handles taps on the notification buttons. PLAY toggles pause, STOP ends playback, and
        // CLOSE ends playback and then shuts the service down.
        CustomLog.d(TAG, "onStartCommand()");
        if (intent != null) {
            if (intent.getAction() != null) {
                String action = intent.getAction();
                CustomLog.d(TAG, "Action:" + action);
                if (action.equals(ACTION_PLAY)) cmdPlayPause();
                else if (action.equals(ACTION_CLOSE)) cmdClose();
                else if (action.equals(ACTION_STOP)) cmdStop();
            } else {
                CustomLog.w(TAG, "Null action");
            }
        } else {
            CustomLog.w(TAG, "Null intent");
        }
        // With START_STICKY the system recreates a killed service and may call this with a null
        // intent, which the checks above only log.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        CustomLog.d(TAG, "onDestroy()");
        // Leaves the foreground state and removes its notification before releasing the player.
        // The local stop receiver is unregistered last.
        stopForeground(true);
        releaseExoPlayer();
        // Unregister the BroadcastReceiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopRequestReceiver);
    }

    private void init() {
        CustomLog.d(TAG, "init()");
        if (initDone) {
            CustomLog.d(TAG, "arleady done - return");
            return;
        } else {
            CustomLog.d(TAG, "Proceeding with init");
        }
        // Puts the not-playing texts back into the static metadata, because these statics can
        // still hold values from an earlier service object.
        currentStream = null;
        sourceTitle_artist = getString(R.string.media_player_not_playing_artist);
        sourceTitle_title = getString(R.string.media_player_not_playing_title);
        songImage = null;
        songResourceId = INVALID_RESOURCE_ID;
        //notification manager for the player notification
        notificationManagerCompat = NotificationManagerCompat.from(this);
        //set up broadcast receiver to close playback when requested
        stopRequestReceiver = new BroadcastReceiver() {
            // Any STOP_REQUEST broadcast, including the one sent by stopService(), ends the
            // service through stopSelf().
            @Override
            public void onReceive(Context context, Intent intent) {
                CustomLog.d(TAG, "got STOP request");
                stopSelf();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver((stopRequestReceiver),
                new IntentFilter(STOP_REQUEST)
        );

        initMediaSession();
        // am must be assigned before requestFocus, which dereferences it. Focus is requested here
        // at creation and again by initPlayerIfNeeded on every startPlay.
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        requestFocus();
        initDone = true;

    }

    private void initMediaSession() {
        // Only logs on Lollipop (API 21) and older. On newer releases the method does nothing.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            CustomLog.e(TAG, "Old android version. Can't init media session/playback controls");
        }
    }

    private void configureForeground() {
        // Enters the foreground with the initial notification, then reposts it with the current
        // artwork, texts and play/pause icon.
        configureForegroundInternal();
        updateNotification();
        updateLockscreen();
    }

    private void configureForegroundInternal() {
        //we must show initial notification - ok for android
        createInitialNotification();
        // Uses the same id, R.string.media_player_service, as every later notify and cancel call,
        // so updates replace the foreground notification instead of adding a second one.
        startForeground(R.string.media_player_service, notif);

    }

    private void initFocus() {
        // Built lazily on the first requestFocus. Each change is stored in audioFocusState, and
        // the music state is logged before and after it is handled.
        afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {
                audioFocusState = focusChange;
                checkAndReportMusic();
                // Transient loss and ducking both pause through startAudioInterruption.
                // AUDIOFOCUS_GAIN resumes only when playback was active at the moment of the loss.
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    // Lost focus for a short time, but we have to stop
                    // playback. We don't release the media player because playback
                    // is likely to resume
                    CustomLog.v(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
                    haveAudioFocus = false;
                    startAudioInterruption();
                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    // Gained focus
                    CustomLog.v(TAG, "AUDIOFOCUS_GAIN");
                    // Restore playback
                    stopAudioInterruption();
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    // Lost focus for an unbounded amount of time.
                    CustomLog.v(TAG, "AUDIOFOCUS_LOSS");
                    // Abandon focus and pause playback
                    am.abandonAudioFocus(afChangeListener);
                    // After abandonAudioFocus this listener gets no more changes, so playback
                    // comes back only through a new requestFocus. startAudioInterruption clears
                    // haveAudioFocus for this branch.
                    startAudioInterruption();
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                    CustomLog.v(TAG, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    haveAudioFocus = false;
                    startAudioInterruption();
                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
                    // Gained focus
                    CustomLog.v(TAG, "AUDIOFOCUS_GAIN_TRANSIENT");
                }
                checkAndReportMusic();
            }
        };
    }

    /**
     * Creates the listener if needed and asks for permanent focus on the music stream. It returns
     * true only for AUDIOFOCUS_REQUEST_GRANTED. The callers in this class ignore the result, so
     * playback is prepared even when the request fails.
     */
    public boolean requestFocus() {
        if (afChangeListener == null) {
            CustomLog.v(TAG, "afChangeListener is null - request");
            initFocus();
        }
        CustomLog.v(TAG, "Requesting audio focus (music stream, permanent focus)");
        // Request audio focus for playback
        int result = am.requestAudioFocus(afChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        boolean res = false;
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            CustomLog.v(TAG, "AUDIOFOCUS_REQUEST_GRANTED");
            res = true;
        } else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            CustomLog.w(TAG, "AUDIOFOCUS_REQUEST_FAILED");
        } else {
            CustomLog.w(TAG, "Unknown AudioFocus state (2?):" + result);
        }
        return res;
    }

    /**
     * Passes afChangeListener, the same listener requestFocus registered, so the system can match
     * this release to that request.
     */
    public void abandonAudioFocus() {
        CustomLog.v(TAG, "Abandoning audio focus...");
        // Abandon audio focus when playback complete
        am.abandonAudioFocus(afChangeListener);
    }

    /**
     * Decides whether focus regain should resume playback. If AudioManager reports music active,
     * playbackWasActive takes isPlaying and playback is paused; otherwise it becomes false. For
     * example, a phone call arriving while this stream plays gives active music and isPlaying
     * true, so the stream pauses and resumes later.
     */
    void startAudioInterruption() {
        //check for music
        CustomLog.d(TAG, "Making it possibile to interrupt us");
        haveAudioFocus = false;
        boolean isMusicActive = checkAndReportMusic();
        if (isMusicActive) {
            playbackWasActive = isPlaying(this);
            pausePlay(this);
            CustomLog.v(TAG, "Playback was (for audio focus saving purposes) " + playbackWasActive);
        } else {
            playbackWasActive = false;
            CustomLog.v(TAG, "no music so Playback was (for audio focus saving purposes) " + playbackWasActive);
        }
    }

    /**
     * Resumes only if startAudioInterruption recorded active playback, then marks focus as held
     * again.
     */
    void stopAudioInterruption() {
        CustomLog.d(TAG, "switching away from audio interruption mode");
        checkAndReportMusic();
        if (playbackWasActive) {
            CustomLog.v(TAG, "Restoring playback");
            resumePlay(this);
        } else {
            CustomLog.v(TAG, "not Restoring playback - was not active");
        }
        if (haveAudioFocus) {
            CustomLog.v(TAG, "Have focus..no need to restore");
        } else {
            CustomLog.v(TAG, "No focus - starting");
            haveAudioFocus = true;
        }
    }

    /**
     * AudioManager.isMusicActive reports music from any app on the device, not only from this
     * player. It is queried separately for the log line and for the returned value.
     */
    boolean checkAndReportMusic() {
        if (am.isMusicActive()) {
            CustomLog.d(TAG, "Music is active");
        } else {
            CustomLog.d(TAG, "Music is not active");
        }
        return am.isMusicActive();
    }

    private RemoteViews createNotificationRv() {
        // Builds fresh views on every call. The album art and the notification body open
        // AudioActivity, and the buttons send action intents back to this service.
        PendingIntent albumArtPending = PendingIntent.getActivity(
                this,
                98,
                new Intent(this, AudioActivity.class),
                0);
        Intent playIntent = new Intent(this, PlayerService.class);
        playIntent.setAction(ACTION_PLAY);
        // All service PendingIntents share request code 0 but carry different actions. Intents
        // that differ by action are not equal under Intent.filterEquals, so each PendingIntent
        // stays distinct.
        PendingIntent playPending = PendingIntent.getService(this, 0, playIntent, 0);
        Intent closeIntent = new Intent(this, PlayerService.class);
        closeIntent.setAction(ACTION_CLOSE);
        PendingIntent closePending = PendingIntent.getService(this, 0, closeIntent, 0);
        Intent stopIntent = new Intent(this, PlayerService.class);
        stopIntent.setAction(ACTION_STOP);
        PendingIntent stopPending = PendingIntent.getService(this, 0, stopIntent, 0);
        Intent prevIntent = new Intent(this, PlayerService.class);
        prevIntent.setAction(ACTION_PREV);
        PendingIntent prevPending = PendingIntent.getService(this, 0, prevIntent, 0);
        Intent nextIntent = new Intent(this, PlayerService.class);
        nextIntent.setAction(ACTION_NEXT);
        PendingIntent nextPending = PendingIntent.getService(this, 0, nextIntent, 0);
        RemoteViews notificationRv = new RemoteViews(getPackageName(), R.layout.notification_player);
        // Lollipop and later get the black close and stop icons; older releases get the white
        // ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationRv.setImageViewResource(R.id.notification_close, R.drawable.ic_close_black_24dp);
            notificationRv.setImageViewResource(R.id.notification_stop, R.drawable.ic_stop_black_24dp);
        } else {
            notificationRv.setImageViewResource(R.id.notification_close, R.drawable.ic_close_white_24dp);
            notificationRv.setImageViewResource(R.id.notification_stop, R.drawable.ic_stop_white_24dp);
        }
        notificationRv.setOnClickPendingIntent(R.id.notification_close, closePending);
        notificationRv.setOnClickPendingIntent(R.id.notification_play, playPending);
        notificationRv.setOnClickPendingIntent(R.id.notification_stop, stopPending);
        notificationRv.setTextViewText(R.id.song_title, sourceTitle_title);
        notificationRv.setTextViewText(R.id.song_artist, sourceTitle_artist);
        //tapping album art or the notification body opens the audio screen
        notificationRv.setOnClickPendingIntent(R.id.album_art, albumArtPending);
        notificationRv.setOnClickPendingIntent(R.id.wrapper, albumArtPending);

        return notificationRv;
    }

    public static void initChannel(Context context) {
        //init notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later, a notification is only shown if its channel exists. This
            // channel id must match the one passed to NotificationCompat.Builder in
            // createInitialNotification and updateNotification.
            String id = "ru.eltalin.molitva.audioplayer";
            CustomLog.v(TAG, "Oreo+: initing new channel with id " + id + " and name Аудио");
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String name = "Аудио";
            NotificationChannel mChannel =
                    new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(mChannel);
        }

    }

    private void createInitialNotification() {
        // Posts notif under R.string.media_player_service so configureForegroundInternal can hand
        // the same notification to startForeground.
        notificationRv = createNotificationRv();

        notif = new NotificationCompat.Builder(this, "ru.eltalin.molitva.audioplayer")
                .setContent(notificationRv)
                .setOngoing(true)
                .setAutoCancel(false)
                .setPriority(Notification.PRIORITY_MAX)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setSmallIcon(appIconId)
                .build();
        notificationRv.setViewVisibility(R.id.album_art, View.VISIBLE);
        notificationManagerCompat.notify(R.string.media_player_service, notif);
    }

    /**
     * Stop plaing and remove notification from tray
     */
    private void hideNotificationAndDeactivatePlayer() {
        // Cancels the notification and nulls notificationRv, so the next updateNotification
        // rebuilds it and enters the foreground again. The player is stopped, released and
        // dropped, so the next initExoPlayer builds a new one.
        CustomLog.d(TAG, "Hiding notification");
        notificationManagerCompat.cancel(R.string.media_player_service);
        notificationRv = null;
        if (simpleExoPlayer != null) {
            CustomLog.d(TAG, "Exoplayer was present. fix this");
            simpleExoPlayer.stop();
            releaseExoPlayer();
            simpleExoPlayer = null;
        }
    }

    /**
     * Asks to show (and update) notification showing that we are playing. Should be
     * updated every time we have to change some remoteView of active notification
     */
    private void updateNotification() {
        // Without views it first runs configureForegroundInternal, which posts the initial
        // notification and enters the foreground. Art precedence is a drawable resource id, then a
        // non-empty image URL loaded without memory caching, then the app icon. Picasso fills
        // album_art in notif asynchronously, while this method reposts a new notification built
        // from the same views.
        if (notificationRv == null) {
            CustomLog.d(TAG, "not notification yet - configuring");
            configureForegroundInternal();
        }
        if (songResourceId != INVALID_RESOURCE_ID) {
            //local art
            notificationRv.setViewVisibility(R.id.album_art, View.VISIBLE);
            Picasso.with(this)
                    .load(songResourceId)
                    .into(notificationRv, R.id.album_art, R.string.media_player_service, notif);

        } else {
            if ((songImageURL != null) && (!songImageURL.isEmpty())) {
                //fire picasso wrapping it
                notificationRv.setViewVisibility(R.id.album_art, View.VISIBLE);
                Picasso.with(this).load(songImageURL)
                        .memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE)
                        .into(notificationRv, R.id.album_art, R.string.media_player_service, notif);
            } else {
                //default art
                notificationRv.setViewVisibility(R.id.album_art, View.VISIBLE);
                Picasso.with(this).load(appIconId)
                        .into(notificationRv, R.id.album_art, R.string.media_player_service, notif);
            }
        }
        //texts
        notificationRv.setTextViewText(R.id.song_title, sourceTitle_title);
        notificationRv.setTextViewText(R.id.song_artist, sourceTitle_artist);
        // Shows pause while playing and play otherwise, matching what a tap on that button will do
        // through cmdPlayPause.
        if (isPlaying(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationRv.setImageViewResource(R.id.notification_play, R.drawable.ic_pause_black_24dp);
            } else {
                notificationRv.setImageViewResource(R.id.notification_play, R.drawable.ic_pause_white_24dp);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationRv.setImageViewResource(R.id.notification_play, R.drawable.ic_play_arrow_black_24dp);
            } else {
                notificationRv.setImageViewResource(R.id.notification_play, R.drawable.ic_play_arrow_white_24dp);
            }
        }
        // Rebuilt on every call and posted with notify only, so this step alone does not put the
        // service into the foreground.
        Notification notification = new NotificationCompat.Builder(this, "ru.eltalin.molitva.audioplayer")
                .setContent(notificationRv)
                .setOngoing(true)
                .setAutoCancel(false)
                .setSound(null)
                .setPriority(Notification.PRIORITY_MAX)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setSmallIcon(appIconId)
                .build();
        notificationManagerCompat.notify(R.string.media_player_service, notification);
    }

    /**
     * Ignored until ExoPlayer has first reached READY. After that it only flips playWhenReady; the
     * resulting state report updates isPaused, the notification and the broadcast.
     */
    private void cmdPlayPause() {
        if (isStarted(this)) {
            if (isPlaying(this)) {
                pausePlay(this);
            } else {
                resumePlay(this);
            }
        }
    }

    /**
     * Also stops a stream that is still being prepared or buffering (starting true), before
     * isStarted has been set.
     */
    private void cmdStop() {
        if (isStarted(this)) {
            stopPlay();
        } else {
            if (starting) {
                stopPlay();
            }
        }
    }

    /**
     * Stops playback, then stops the service twice over: through the STOP_REQUEST broadcast and
     * directly with stopSelf.
     */
    private void cmdClose() {
        cmdStop();
        stopService();
        stopSelf();
    }

    public void stopService() {
        //Broadcast a stop request; the receiver registered in init() stops this service
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(STOP_REQUEST));
    }

    /**
     * Records the state before broadcasting it. Receivers read the value from the PLAYER_STATE
     * extra; getService() returns this, so the broadcast goes through the service's own context.
     */
    public void sendPlayerStateChange(int newState) {
        lastPlayerState = newState;
        Intent intent = new Intent(PLAYER_STATE_CHANGED);
        intent.putExtra(PLAYER_STATE, newState);
        LocalBroadcastManager.getInstance(getService()).sendBroadcast(intent);
    }

    /**
     * True only when playback has started and is not paused. While a stream is still buffering
     * before its first READY, this returns false.
     */
    public boolean isPlaying(Context context) {
        if (!isStarted) {
            return false;
        }
        if (isPaused)
            return false;
        else
            return true;
    }

    /**
     * False before the first READY, even if ExoPlayer already holds playWhenReady false.
     */
    public boolean isPaused(Context context) {
        if (!isStarted) {
            return false;
        }
        if (isPaused)
            return true;
        else
            return false;
    }

    /**
     * Like isPaused(context), but only for the stream whose URL equals currentStream exactly by
     * contentEquals. For example, the same URL with a trailing slash counts as a different stream.
     */
    public boolean isPaused(Context context, String url) {
        if (!isStarted) {
            return false;
        }
        //null url is never the current stream
        if (url == null) {
            return false;
        }
        //TODO is comparing correct here?
        if (currentStream == null) {
            return false;
        }
        if (currentStream.contentEquals(url)) {
            return isPaused(context);
        } else {
            return false;
        }
    }

    public boolean isStarted(Context context) {
        return isStarted;
    }

    /**
     * isStarted(context, url) already rejects a null URL, a null currentStream and a mismatch, so
     * this method answers only for the current stream.
     */
    public boolean isPlaying(Context context, String url) {
        if (!isStarted(context, url)) {
            return false;
        }
        //TODO is comparing correct here?
        if (currentStream == null) {
            return false;
        }
        boolean isPlaying = false;
        if (currentStream.contentEquals(url)) {
            isPlaying = isPlaying(context);
        } else {
            isPlaying = false;
        }
        return isPlaying;
    }

    /**
     * Exact string match against currentStream, as in the other URL-taking checks.
     */
    public boolean isStarted(Context context, String url) {
        if (!isStarted) {
            return false;
        }
        //null url is never the current stream
        if (url == null) {
            return false;
        }
        //TODO is comparing correct here?
        if (currentStream == null) {
            return false;
        }
        if (currentStream.contentEquals(url)) {
            return isStarted(context);
        } else {
            return false;
        }
    }

    /**
     * Before initExoPlayer this returns an empty timeline with zero windows and periods, so
     * callers can ask for counts without a null check. Its window and period getters return null.
     */
    public Timeline getCurrentStreamTimeline() {
        if (simpleExoPlayer == null) {
            CustomLog.w(TAG, "asked to provide timeline when player is NOT YET ready");
            return new Timeline() {
                @Override
                public int getWindowCount() {
                    return 0;
                }

                @Override
                public Window getWindow(int windowIndex, Window window, boolean setIds) {
                    return null;
                }

                @Override
                public int getPeriodCount() {
                    return 0;
                }

                @Override
                public Period getPeriod(int periodIndex, Period period, boolean setIds) {
                    return null;
                }

                @Override
                public int getIndexOfPeriod(Object uid) {
                    return 0;
                }
            };
        }
        return simpleExoPlayer.getCurrentTimeline();
    }

    /**
     * Returns 0 before a player exists; otherwise ExoPlayer's position in milliseconds.
     */
    public long getCurrentStreamPosition() {
        if (simpleExoPlayer == null) {
            return 0;
        }
        return simpleExoPlayer.getCurrentPosition();
    }

    /**
     * Returns 0 before a player exists; otherwise ExoPlayer's duration in milliseconds.
     */
    public long getCurrentStreamDuration() {
        if (simpleExoPlayer == null) {
            return 0;
        }
        return simpleExoPlayer.getDuration();
    }

    public int getCurrentPlayerState() {
        return lastPlayerState;
    }

    /**
     * Stops any current stream but keeps the player, then calls initPlayerIfNeeded. The metadata
     * must be set after that call, because it clears the titles and currentStream. An empty URL
     * makes prepareExoPlayer return false, and stopPlay then tears everything down again.
     */
    public void startPlay(Context context, String currentStream, String title, String artist, int imageResourceId) {
        CustomLog.d(TAG, "startPlay(title=" + title + ",artist=" + artist + ",url=" + currentStream);
        if (isStarted(context)) {
            CustomLog.d(TAG, "startPlay - arleady playing " + sourceTitle_artist + " / " + sourceTitle_title);
            stopPlayInternal();
        }
        initPlayerIfNeeded();
        sourceTitle_artist = artist;
        sourceTitle_title = title;
        songResourceId = imageResourceId;
        songImageURL = null;
        PlayerService.currentStream = currentStream;
        //ask notification to update
        updateNotification();
        updateLockscreen();
        this.contextForProgress = context;
        boolean res = prepareExoPlayer(currentStream);
        if (!res) {
            CustomLog.d(TAG, "startPlay - cant start playback - stopping");
            stopPlay();
        }
    }

    /**
     * Unlike the resource-id variant, a running stream is ended with stopPlay. That also
     * broadcasts STOPPED, cancels the notification and releases the player, so initExoPlayer
     * builds a new one.
     */
    public void startPlay(Context context, String currentStream, String title, String artist, String imageUrl) {
        if (isStarted(context)) {
            stopPlay();
        }
        this.contextForProgress = context;
        initPlayerIfNeeded();
        sourceTitle_artist = artist;
        sourceTitle_title = title;
        songResourceId = INVALID_RESOURCE_ID;
        songImageURL = imageUrl;
        PlayerService.currentStream = currentStream;

        //ask notification to update
        updateNotification();
        updateLockscreen();
        this.contextForProgress =  context;
        boolean res;
        res = prepareExoPlayer(currentStream);
        if (!res) {
            stopPlay();
        }
    }

    /**
     * Only clears playWhenReady. isPaused, the notification and the PAUSED broadcast change when
     * ExoPlayer reports READY with playWhenReady false.
     */
    public void pausePlay(Context context) {
        if (simpleExoPlayer != null)
            simpleExoPlayer.setPlayWhenReady(false);
    }

    /**
     * Ignored before a player exists. The position is in milliseconds.
     */
    public void seekTo(Context context,long timeMillis) {
        if (simpleExoPlayer != null)
            simpleExoPlayer.seekTo(timeMillis);
    }

    public void resumePlay(Context context) {
        resumePlay(context,false);

    }

    /**
     * When fromBegginingPlease is true, it first seeks to the default position of the current
     * window, for example to replay after STATE_ENDED. Without a player it does nothing.
     */
    public void resumePlay(Context context,boolean fromBegginingPlease) {
        if (simpleExoPlayer != null) {
            if (fromBegginingPlease) {
                simpleExoPlayer.seekToDefaultPosition();
            }
            simpleExoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Resets the shared state much like stopPlayInternal, but leaves isPaused alone. It then
     * broadcasts PLAYER_STATE_ERROR, optionally shows a toast, and finally cancels the
     * notification and releases the player, so the next startPlay starts from a fresh player.
     */
    public void playbackError(ExoPlaybackException e) {
        hideProgressDialog();
        if (simpleExoPlayer != null) {
            simpleExoPlayer.stop();
        }
        isStarted = false;
        intialStage = true;
        sourceTitle_artist = getString(R.string.media_player_not_playing_artist);
        sourceTitle_title = getString(R.string.media_player_not_playing_title);
        songImageURL = null;
        songResourceId = INVALID_RESOURCE_ID;
        updateNotification();
        updateLockscreen();
        sendPlayerStateChange(PLAYER_STATE_ERROR);
        contextForProgress = null;
        if (reportErrorsAsToasts) {
            showToast(R.string.error_starting_audio);
        }
        hideNotificationAndDeactivatePlayer();
    }

    /**
     * Stops the player but keeps it for reuse. It sends no broadcast, leaves the notification
     * alone and does not clear currentStream. Nothing counts as started or playing afterwards.
     */
    public void stopPlayInternal() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.stop();
        }
        isStarted = false;
        isPaused = false;
        intialStage = true;
        sourceTitle_artist = getString(R.string.media_player_not_playing_artist);
        sourceTitle_title = getString(R.string.media_player_not_playing_title);
        songImageURL = null;
        songResourceId = INVALID_RESOURCE_ID;
    }

    /**
     * Resets and broadcasts STOPPED only once some state has been reported. In every case it
     * cancels the notification and releases the player.
     */
    public void stopPlay() {
        CustomLog.d(TAG, "stopPlay()");
        hideProgressDialog();
        if (lastPlayerState != PLAYER_STATE_NOT_KNOWN) {
            CustomLog.d(TAG, "stopPlay() - current state is " + playerStateToString(lastPlayerState));
            stopPlayInternal();
            sendPlayerStateChange(PLAYER_STATE_STOPPED);
            contextForProgress = null;
        } else {
            CustomLog.d(TAG, "stopPlay() - current state is PLAYER_STATE_NOT_KNOWN - ignoring");
        }
        //maybe we have notification somwhere? to be removed...
        hideNotificationAndDeactivatePlayer();
    }

    public String getCurrentStream(Context context) {
        return currentStream;
    }

    public String getCurrentArtist() {
        return sourceTitle_artist;
    }

    public String getCurrentTitle() {
        return sourceTitle_title;
    }

    public int getCurrentSongResourceId() {
        return songResourceId;
    }

    public String getCurrentSongImageURL() {
        return songImageURL;
    }

    /**
     * DefaultDataSourceFactory reads file, asset and content URIs itself and hands other schemes,
     * such as http and https, to the OkHttp factory. It needs okHttpClient and userAgent, which
     * initExoPlayer sets.
     */
    DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(this, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }

    HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new OkHttpDataSourceFactory(okHttpClient, userAgent, bandwidthMeter);
    }

    /**
     * Builds the HTTP client, handler, bandwidth meter, event logger, track selector and player
     * once. Later calls only set playWhenReady, so a source prepared afterwards starts as soon as
     * it is ready.
     */
    public void initExoPlayer() {
        if (simpleExoPlayer == null) {
            userAgent = Util.getUserAgent(this, APP_NAME_FOR_USERAGENT);
            okHttpClient = new OkHttpClient.Builder()
                    .build();
            // new Handler() binds to the Looper of the calling thread, so this must run on a
            // thread that has one, such as the main thread.
            playerHandler = new Handler();
            bandwidthMeter = new DefaultBandwidthMeter();
            eventLogger = new PlayerEventLogger(getApplicationContext());
            AdaptiveVideoTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveVideoTrackSelection.Factory(bandwidthMeter);
            trackSelector = new DefaultTrackSelector(playerHandler, videoTrackSelectionFactory);
            trackSelector.addListener(eventLogger);
            trackSelector.addListener(this);
            DefaultLoadControl loadControl = new DefaultLoadControl();
            simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);
            simpleExoPlayer.addListener(this);
            simpleExoPlayer.addListener(eventLogger);
            simpleExoPlayer.setAudioDebugListener(eventLogger);
            simpleExoPlayer.setVideoDebugListener(eventLogger);
            simpleExoPlayer.setId3Output(eventLogger);
            simpleExoPlayer.setPlayWhenReady(true);
        } else {
            simpleExoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Uri.parse does not validate its input. Any non-empty string reaches ExoPlayer, and a bad URL
     * shows up later through onPlayerError.
     */
    public boolean prepareExoPlayer(String remoteUrl) {
        return prepareExoPlayer(Uri.parse(remoteUrl));
    }

    /**
     * Needs initExoPlayer to have run first, because it uses simpleExoPlayer, bandwidthMeter,
     * playerHandler and eventLogger. It returns false only for an empty URI; loading errors arrive
     * asynchronously.
     */
    public boolean prepareExoPlayer(Uri uri) {
        CustomLog.v(TAG, "Preparing ExoPlayer for " + uri+"|");
        //nothing to play for an empty uri
        if (uri.toString().isEmpty()) {
            CustomLog.e(TAG, "Critical error! empty uri!!!");
            return false;
        }
        prepareProgressDialog();
        DataSource.Factory mediaDataSourceFactory = buildDataSourceFactory(bandwidthMeter);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource source = new ExtractorMediaSource(
                uri,
                mediaDataSourceFactory,
                extractorsFactory,
                playerHandler,
                eventLogger
        );
        simpleExoPlayer.prepare(source);
        return true;
    }

    /**
     * Leaves simpleExoPlayer set. Callers that need a fresh player set it to null, as
     * hideNotificationAndDeactivatePlayer does.
     */
    public void releaseExoPlayer() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
            trackSelector = null;
            eventLogger = null;
        }
    }

    /**
     * Returns a track name for display given the format in which it is defined.
     * <p>
     * If nothing describes the format then "unknown" is returned instead.
     *
     * @param format Track format.
     * @return A string describing the track.
     */
    private static String buildTrackName(Format format) {
        // Joins only the non-empty parts. For example, an audio format with language en, 2
        // channels, 44100 Hz, bitrate 128000 and id 1 gives "en, 2ch, 44100Hz, 0.13Mbit, id:1".
        String trackName;
        if (MimeTypes.isVideo(format.sampleMimeType)) {
            trackName = joinWithSeparator(joinWithSeparator(buildResolutionString(format),
                    buildBitrateString(format)), buildTrackIdString(format));
        } else if (MimeTypes.isAudio(format.sampleMimeType)) {
            trackName = joinWithSeparator(joinWithSeparator(joinWithSeparator(buildLanguageString(format),
                    buildAudioPropertyString(format)), buildBitrateString(format)),
                    buildTrackIdString(format));
        } else {
            trackName = joinWithSeparator(joinWithSeparator(buildLanguageString(format),
                    buildBitrateString(format)), buildTrackIdString(format));
        }
        return trackName.length() == 0 ? "unknown" : trackName;
    }

    /**
     * Empty when either dimension is NO_VALUE; otherwise, for example, 1280x720.
     */
    private static String buildResolutionString(Format format) {
        return format.width == Format.NO_VALUE || format.height == Format.NO_VALUE
                ? "" : format.width + "x" + format.height;
    }

    /**
     * Empty unless both the channel count and the sample rate are known.
     */
    private static String buildAudioPropertyString(Format format) {
        return format.channelCount == Format.NO_VALUE || format.sampleRate == Format.NO_VALUE
                ? "" : format.channelCount + "ch, " + format.sampleRate + "Hz";
    }

    /**
     * "und" is the ISO 639 code for an undetermined language, so it is treated as having no
     * language.
     */
    private static String buildLanguageString(Format format) {
        return TextUtils.isEmpty(format.language) || "und".equals(format.language) ? "" : format.language;
    }

    /**
     * Bitrate is in bits per second and printed in Mbit with two decimals in the US locale. For
     * example, 1500000 becomes 1.50Mbit.
     */
    private static String buildBitrateString(Format format) {
        return format.bitrate == Format.NO_VALUE ? ""
                : String.format(Locale.US, "%.2fMbit", format.bitrate / 1000000f);
    }

    /**
     * Drops empty parts so no stray separator appears: ("", "a") gives "a", and ("a", "b") gives
     * "a, b".
     */
    private static String joinWithSeparator(String first, String second) {
        return first.length() == 0 ? second : (second.length() == 0 ? first : (first + ", " + second));
    }


    private static String buildTrackIdString(Format format) {
        return format.id == null ? "" : ("id:" + format.id);
    }


    @Override
    public void onAudioEnabled(DecoderCounters counters) {
        // Do nothing.
    }

    @Override
    public void onAudioSessionId(int sessionId) {
        // Replaces the initial INVALID_AUDIO_SESSION_ID once the audio renderer reports the
        // session it opened.
        audioSessionId=sessionId;
    }

    @Override
    public void onAudioInputFormatChanged(Format format) {
        // Do nothing.
    }

    @Override
    public void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        // Do nothing.
    }

    @Override
    public void onAudioDisabled(DecoderCounters counters) {
        // Do nothing.
    }

    @Override
    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs,
                                          long initializationDurationMs) {
        // Do nothing.
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        // Do nothing.
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        CustomLog.v(TAG, "LoadingChanged(" + isLoading + ")");
    }


    //track exoplayer state upon state change
    private int newPlaybackState = -1;

    /**
     * Steps that fire on a transition run only when the state newly becomes BUFFERING or READY,
     * compared with prevPlayebackState; the others run on every READY, IDLE or ENDED report. For
     * example, a change from BUFFERING to READY with playWhenReady true runs startPlaying and then
     * goResume, so PLAYING is broadcast twice.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        CustomLog.v(TAG, "Player state changed:PlayWhenReady:" + playWhenReady + ". PlaybackState:" + exoPlayerPlaybackStateToString(playbackState));
        newPlaybackState = playbackState;
        if (prevPlayebackState != ExoPlayer.STATE_BUFFERING && playbackState == ExoPlayer.STATE_BUFFERING) {
            //Buffering
            goBuffering();
        }
        if (prevPlayebackState != ExoPlayer.STATE_READY && playbackState == ExoPlayer.STATE_READY) {
            //Started playing
            startPlaying();
        }

        if (playbackState == ExoPlayer.STATE_READY) {
            //ready: either playing or paused
            if (playWhenReady) {
                //RESUME
                goResume();
            } else {
                //PAUSED
                getInstance().sendPlayerStateChange(PLAYER_STATE_PAUSED);
                // goPaused broadcasts PAUSED again, so receivers see that state twice for one
                // pause.
                goPaused();
            }
        }
        // IDLE follows stop(), so stopPlay and playbackError can both lead to an extra STOPPED
        // broadcast from here.
        if (playbackState == ExoPlayer.STATE_IDLE) {
            //stopped
            getInstance().sendPlayerStateChange(PLAYER_STATE_STOPPED);
        }
        // Marks the stream as paused, so isPlaying turns false and the notification shows play.
        // isStarted stays true, so cmdPlayPause still acts on the next tap.
        if (playbackState == ExoPlayer.STATE_ENDED) {
            //ended: no longer playing
            isPaused = true;
            updateNotification();
            getInstance().sendPlayerStateChange(PLAYER_STATE_ENDED);
        }
        // Must run last, so the transition checks on the next report compare against this one.
        prevPlayebackState = playbackState;

    }

    /**
     * Sets starting again on every entry into BUFFERING, including rebuffering mid-stream, so
     * cmdStop still works in that window.
     */
    private void goBuffering() {
        starting = true;
        getInstance().sendPlayerStateChange(PLAYER_STATE_BUFFERING);

    }

    /**
     * Also refreshes the lock screen; goResume refreshes only the notification.
     */
    private void goPaused() {
        isPaused=true;
        updateNotification();
        updateLockscreen();
        sendPlayerStateChange(PLAYER_STATE_PAUSED);
    }

    private void goResume() {
        isPaused=false;
        updateNotification();
        sendPlayerStateChange(PLAYER_STATE_PLAYING);
    }

    private void hideProgressDialog() {
        if (bufferingProgress == null) {
            return;
        }
    }

    /**
     * Triggered when we understand that we are starting to play
     */
    private void startPlaying() {
        // Runs once per entry into READY. Setting isStarted here is what lets the isStarted and
        // isPlaying checks answer true.
        hideProgressDialog();
        isStarted = true;
        isPaused = false;
        starting = false;
        getInstance().updateNotification();
        getInstance().updateLockscreen();
        getInstance().sendPlayerStateChange(PLAYER_STATE_PLAYING);


    }

    /**
     * Called before the player is prepared for a stream
     */
    private void prepareProgressDialog() {
    }

    /**
     * Lockscreen metadata is currently not updated
     */
    private void updateLockscreen() {
    }

    /**
     * -1 is the initial value of prevPlayebackState and newPlaybackState and is reported as
     * STATE_INVALID; any other unmatched value gives Uknown.
     */
    public String exoPlayerPlaybackStateToString(int pbState) {
        String state = "Uknown";
        switch (pbState) {
            case ExoPlayer.STATE_IDLE:
                state = "STATE_IDLE";
                break;
            case ExoPlayer.STATE_READY:
                state = "STATE_READY";
                break;
            case ExoPlayer.STATE_BUFFERING:
                state = "STATE_BUFFERING";
                break;
            case ExoPlayer.STATE_ENDED:
                state = "STATE_ENDED";
                break;
            case -1:
                state = "STATE_INVALID";
                break;
        }
        return state;
    }

    /**
     * Returns the service itself; sendPlayerStateChange uses it as the broadcast context.
     */
    public PlayerService getService() {
        return this;
    }

    @Override
    public void onTrackSelectionsChanged(TrackSelections<? extends MappingTrackSelector.MappedTrackInfo> trackSelections) {

    }

    @Override
    public void onPositionDiscontinuity() {

    }

    /**
     * Logs the exception, then lets playbackError reset the state, broadcast PLAYER_STATE_ERROR
     * and release the player.
     */
    @Override
    public void onPlayerError(ExoPlaybackException e) {
        CustomLog.logException(e);
        playbackError(e);

    }

    /**
     * Besides ensuring a player exists with playWhenReady set, it clears isStarted, isPaused, the
     * titles, the bitmap and currentStream, sets starting and requests focus. Callers must
     * therefore set the metadata after calling it.
     */
    private void initPlayerIfNeeded() {
        initExoPlayer();
        isStarted = false;
        isPaused = false;
        sourceTitle_artist = null;
        sourceTitle_title = null;
        songImage = null;
        currentStream = null;
        starting = true;
        requestFocus();
    }

    public static String playerStateToString(int state) {
        switch (state) {
            case PlayerService.PLAYER_STATE_INVALID:
                return "PLAYER_STATE_INVALID";
            case PlayerService.PLAYER_STATE_STOPPED:
                return "PLAYER_STATE_STOPPED";
            case PlayerService.PLAYER_STATE_BUFFERING:
                return "PLAYER_STATE_BUFFERING";
            case PlayerService.PLAYER_STATE_PLAYING:
                return "PLAYER_STATE_PLAYING";
            case PlayerService.PLAYER_STATE_PAUSED:
                return "PLAYER_STATE_PAUSED";
            case PlayerService.PLAYER_STATE_ENDED:
                return "PLAYER_STATE_ENDED";
            case PlayerService.PLAYER_STATE_ERROR:
                return "PLAYER_STATE_ERROR";
            case PlayerService.PLAYER_STATE_NOT_KNOWN:
                return "PLAYER_STATE_NOT_KNOWN";
            default:
                return "PLAYER_STATE_WTF";
        }
    }

    /**
     * Handed out by onBind, so bound clients in the same process call the service's public methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public PlayerService getService() {
            // Return this instance of PlayerService so clients can call public methods
            return PlayerService.this;
        }
    }

    /**
     * Playback controls without a Context argument that a UI part can expose. Each method mirrors
     * a public method of the service.
     */
    public interface UIPartWithPlayerControls {
        public void startPlay(String stream, String title, String artist, String url);

        public void startPlay(String stream, String title, String artist, int resourceId);

        public void pausePlay();

        public void seekTo(long timeInMilliseconds);

        public void resumePlay();

        public void stopPlay();

        boolean isPlaying();

        boolean isPaused();

        boolean isStarted();

        public String getCurrentStream();

        public boolean isPlaying(String url);

        public boolean isPaused(String url);

        public boolean isStarted(String url);
    }
}
