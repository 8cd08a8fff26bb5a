/*
 * Plays one audio track, named by intent extras, through a PlayerService that is both started and
 * bound, and keeps an offline copy through CacheUtils and the system DownloadManager. onCreate
 * reads the extras and runs startStream, which picks a finished local copy or the remote URL and
 * queues a cache download when no usable one exists. It then starts and binds the service, and the
 * connection callback begins playback of whatever mAudioUrl holds by then. While the screen is
 * resumed, a one-second timer copies the service's position into the seek bar, and player-state
 * broadcasts switch the buttons and retry after an error. Leaving the screen stops the service
 * unless goText handed playback over to the text screen.
 */
package ru.eltalin.molitva.activities;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.intari.AndroidToolboxCore.CoreUtils;
import net.intari.CustomLogger.CustomLog;

import ru.eltalin.molitva.CacheUtils;
import ru.eltalin.molitva.MyApplication;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.Utils;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.player.PlayerService;

/**
 * Implements the player-control interface by forwarding each call to the bound service. While
 * playerService is null, these calls return false or null, or do nothing.
 */
public class AudioActivity extends SlaveActivity implements PlayerService.UIPartWithPlayerControls {
    public static final String TAG="AudioActivity";
    public static final String FORMAT="mp3";
    /**
     * Starts as the intent's URL. startStream may rewrite its host and may replace it with the
     * local URI of a finished download, so later URL checks compare against that value.
     */
    private String mAudioUrl;
    /**
     * Remote URL as received. The error restart and the text screen both use it, so neither of
     * them is ever given a local file URI.
     */
    private String mAudioUrlOriginal;
    private String mTitle;
    /**
     * Cleared only by goText. onDestroy then unbinds instead of stopping the service.
     */
    boolean stopAudioOnDone=true;
    /**
     * Set false only when startStream switches mAudioUrl to a local copy. onResume checks
     * connectivity only while this is true.
     */
    boolean needOnline=true;
    /**
     * Last polled playback position in milliseconds; resetState sets it back to 0.
     */
    private long currentPosition=0;
    public static final String PARAM_AUDIO_URL="param_audio_url";
    public static final String PARAM_MODE_SWITCH="param_mode_switch";
    String urlRu;
    String urlEn;

    @BindView(R.id.llText)
    RelativeLayout llText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.rlLoading)
    View progress;

    public static final int REQUEST_CODE_FROM_NOTIFICATION = 98;
    public static final int REQUEST_CODE_FROM_MEDIASESSION = 99;
    /**
     * Handle of the one-second position poll. onResume creates it and onPause disposes it, so the
     * timer does not tick while the screen is paused.
     */
    Disposable mUpdateSubscription=null;

    @BindView(R.id.tvSeekProgress)
    TextView tvPos;
    @BindView(R.id.seek)
    SeekBar sbPos;
    @BindView(R.id.tvSeekFull)
    TextView tvLength;

    @BindView(R.id.btnPlay)
    ImageView btnPlay;

    @BindView(R.id.btnPause)
    ImageView btnPause;

    private String format = "mp3";

    /**
     * Connection to player service
     *
     */
    private boolean connectedToPlayer;
    private PlayerService playerService;
    /**
     * Binding callbacks. onServiceConnected decides whether to start playback, so a screen
     * recreated while the service still plays this URL picks up that state instead of restarting
     * it.
     */
    private ServiceConnection playerServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The service runs in our own process, so its IBinder
            // can be cast to the local binder and used directly.
            playerService = ((PlayerService.LocalBinder)service).getService();
            connectedToPlayer =true;
            CustomLog.d(TAG,"Connected to service:audioUrl:"+mAudioUrl+", title:"+ mTitle+",origUrl:"+mAudioUrlOriginal);
            // Example: on a first open nothing is started for mAudioUrl, so both checks are false
            // and playback starts. After a rotation the service is still playing it, so only the
            // buttons are updated.
            if (!isPlaying(mAudioUrl)&&!isPaused(mAudioUrl))
            {
                updateGUIPlayerState(PlayerService.PLAYER_STATE_NOT_KNOWN);
                CustomLog.d(TAG,"Audio playback not started on connection - start it");
                // Uses mAudioUrl as startStream left it, so a local copy is played when one was
                // found.
                startPlay(mAudioUrl,mTitle,getResources().getString(R.string.app_name),R.drawable.icon1);
            }
            else
            {
                ///Are we playing right now?
                if (isPlaying(mAudioUrl))
                {
                    CustomLog.d(TAG,"Arleady started playback on connection - playing");
                    updateGUIPlayerState(PlayerService.PLAYER_STATE_PLAYING);
                }
                else
                {
                    CustomLog.d(TAG,"Arleady started playback on connection - paused");
                    updateGUIPlayerState(PlayerService.PLAYER_STATE_PAUSED);
                }
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            // playerService is cleared before resetState runs, so resetState only zeroes the
            // position here and makes no call on the vanished service.
            playerService = null;
            connectedToPlayer =false;
            resetState();
            CustomLog.d(TAG,"Disconnected from service");
        }
    };


    /**
     * startService makes this a started service, so it keeps running after unbinding until
     * stopServices asks it to stop. This is what lets playback continue after goText.
     */
    void startServices()
    {
        startService(new Intent(this, PlayerService.class));
    }

    void stopServices()
    {
        // Works only while a service reference is held; before the first connection this does
        // nothing.
        if (playerService!=null)
        {
            playerService.stopService();
        }
    }

    void doBindService() {
        // Establish a connection with the service using an explicit class name.
        Intent intent=new Intent(this, PlayerService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The connection callback
        // arrives later on the main thread, after onCreate has returned.
        bindService(intent, playerServiceConnection, Context.BIND_AUTO_CREATE);
        CustomLog.d(TAG,"Connecting to "+intent);
    }

    void doUnbindService() {
        // Guarded because unbindService throws IllegalArgumentException for a connection that is
        // not bound. playerService itself is kept, since onServiceDisconnected is not called on a
        // normal unbind.
        if (connectedToPlayer) {
            // Detach our existing connection.
            unbindService(playerServiceConnection);
            connectedToPlayer =false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AudioActivity.this.onBackPressed();
            }
        });
        // Without an audio URL there is nothing to play, so the screen closes before any receiver
        // is registered or the service is touched.
        mAudioUrl=getIntent().getStringExtra(AudioActivity.PARAM_AUDIO_URL);
        if (TextUtils.isEmpty(mAudioUrl))
        {
            finish();
            return;
        }
        else
        {
            mAudioUrlOriginal=mAudioUrl;
        }
        //title
        String str=getIntent().getStringExtra("tvTitle");
        mTitle=str;
        if (str!=null)
            title.setText(str);
        // The two text URLs are only passed on to the text screen and decide whether the text menu
        // item appears.
        urlRu=getIntent().getStringExtra("url");
        urlEn=getIntent().getStringExtra("url_en");
        CustomLog.d(TAG,"title:"+ mTitle +",audioUrl:"+mAudioUrl+", urlRu:"+urlRu+", urlEn:"+urlEn);

        //prepare broadcast receivers
        LocalBroadcastManager.getInstance(this).registerReceiver(themeChangeReceiver,new IntentFilter(MyApplication.REPORT_THEME_CHANGE));


        // goTextReceiver lets a request raised elsewhere switch this screen to text. Every
        // receiver registered in onCreate is removed in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(goTextReceiver,new IntentFilter(MyApplication.REQUEST_GO_TEXT));


        sbPos.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The poll's setProgress calls arrive with fromUser false,
                // so position updates never loop back into seekTo. The bar counts seconds, so
                // progress 90 seeks to 90000 ms.
                if (fromUser)
                {
                    long posMillis=progress*1000;
                    seekTo(posMillis);
                }

                // keep the position label above the thumb
                float x = seekBar.getThumb().getBounds().exactCenterX();
                float tvx=tvPos.getX();
                int tvw=tvPos.getWidth()/2;
                int th=seekBar.getThumbOffset();
                tvPos.setX(x-th);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // onDestroy checks this receiver for null because an empty URL finishes onCreate before it
        // is created.
        playerStateChangeReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // State 5 is treated as a playback error. The flag makes the startStream call
                // below drop the cached copy before checking the download status again; both go by
                // the remote URL, which the download is of. Playback then starts again from it.
                int type = intent.getIntExtra("ru.eltalin.molitva.PlayerService.PlayerState", PlayerService.PLAYER_STATE_INVALID);
                CustomLog.d(TAG,"Player state change to "+type+","+PlayerService.playerStateToString(type));
                if (type==PlayerService.PLAYER_STATE_ERROR)
                {
                    CustomLog.d(TAG,"Noting playback error.Re-asking stream");
                    gotPlaybackError = true;
                    // Going back to the remote URL matters when a local copy failed to play:
                    // startStream then removes and queries the download under that URL and chooses
                    // the source again.
                    mAudioUrl=mAudioUrlOriginal;
                    startStream();
                    // Playback is started here directly because onServiceConnected, which starts
                    // it on the first bind, does not run again. startPlay does nothing if the
                    // service is not bound.
                    startPlay(mAudioUrl,mTitle,getResources().getString(R.string.app_name),R.drawable.icon1);
                }
                CustomLog.d(TAG, "Updating playback state");
                // The buttons are refreshed for every state, including the error state after the
                // restart request.
                updateGUIPlayerState(type);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(playerStateChangeReceiver, new IntentFilter("ru.eltalin.molitva.PlayerService.PlayerStateChange"));

        // startStream runs before binding, so mAudioUrl already names the local copy or the remote
        // URL when onServiceConnected starts playback.
        startStream();
        startServices();
        doBindService();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id)
        {
            // Finishing here leads to onDestroy, which stops playback because stopAudioOnDone is
            // still true. onBackPressed, by contrast, stops playback before finishing.
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_go_text_mode:
                CustomLog.d(TAG, "goText request)");
                // Does not switch screens itself. goText runs when a REQUEST_GO_TEXT local
                // broadcast reaches goTextReceiver.
                MyApplication.getInstance().requestGoText();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The text-mode item is added only when at least one of the two text URLs is non-empty.
        if (TextUtils.isEmpty(urlEn)&&TextUtils.isEmpty(urlRu)) {
            super.onCreateOptionsMenu(menu);
        } else {
            getMenuInflater().inflate(R.menu.audio, menu);
            CustomLog.d(TAG, "Text possible, we have "+urlEn+"/"+urlRu);
            MenuItem item = menu.findItem(R.id.action_go_text_mode);
            item.setEnabled(true);
            item.setVisible(true);
        }

        setupDayNightMenu(menu);

        return true;
    }

    @OnClick(R.id.tvGoText)
    void goText()
    {
        CustomLog.v(TAG,"Clicked on 'switch to text' button, should go to "+urlRu+"/"+urlEn+", audioUrl is "+mAudioUrl);
        // Must be cleared before finish, so that onDestroy only unbinds and the started service
        // keeps playing for the text screen.
        stopAudioOnDone=false;
        Intent i=new Intent(this, PdfActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        // Passes the original remote URL, never a local file URI, together with both text URLs and
        // the mode-switch flag.
        i.putExtra(AudioActivity.PARAM_AUDIO_URL, mAudioUrlOriginal).putExtra("url",urlRu)
                .putExtra("url_en", urlEn).putExtra(AudioActivity.PARAM_MODE_SWITCH,true)
                .putExtra("tvTitle", mTitle);
        startActivity(i);
        finish();
    }

    Snackbar snackbarTypeSwitch;
    /**
     * WRITE_EXTERNAL_STORAGE is a runtime permission only from API 23 (M). Below that it is
     * granted at install, so true is returned.
     */
    private boolean permissionGranted()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
        {
            int permStorageGranted=ContextCompat.checkSelfPermission(MyApplication.getInstance().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permStorageGranted== PackageManager.PERMISSION_GRANTED)
            {
                CustomLog.d(TAG,"Arleady have storage permission");
                return true;
            }
            else
            {
                CustomLog.d(TAG,"Storage permission not granted");
                return false;
            }
        }
        else
            CustomLog.d(TAG,"Pre-M. So this means we arrleady have storage permission");
        return true;
    }

    /**
     * Starts the download at once if the permission is already held. Otherwise it asks for it,
     * first showing a snackbar with a grant action when the system reports that a rationale is
     * due. Nothing is asked once the activity is destroyed.
     */
    private void askForStoragePermissions(final String format)
    {
        if (permissionGranted()) {
            CustomLog.d(TAG,"Arleady have storage permission, no need to request");
            startCacheDownload(format);
            return;
        }

        if (this.isDestroyed()) {
            CustomLog.w(TAG,"This activity was arleady destroyed. don't asking for ANY permissions");
            return;
        }

        RxPermissions rxPermissions = new RxPermissions(this);
        Observable<Boolean> shouldShow = rxPermissions
                .shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

        shouldShow.subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean showRationale) throws Exception {
                CustomLog.d(TAG,"Need to show rationale:"+showRationale);
                if (showRationale) {
                    CustomLog.d(TAG,"Need to show rationale");
                    Snackbar snackbarTypeSwitch = Snackbar
                            .make(title, R.string.storage_rationale, Snackbar.LENGTH_LONG)
                            .setAction(R.string.storage_rationale_grant, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CustomLog.d(TAG,"User agreed with rationale");
                                    requestStoragePermissionInternal(format);
                                }
                            });
                    snackbarTypeSwitch.show();
                } else {
                    CustomLog.d(TAG,"Requesting storage permissions...");
                    requestStoragePermissionInternal(format);
                }
            }
        });
    }

    /**
     * Only a granted result starts the download; a denial is only logged and playback keeps using
     * whatever address startStream chose.
     */
    private void requestStoragePermissionInternal(final String format)
    {
        if (this.isDestroyed()) {
            CustomLog.w(TAG,"This activity was arleady destroyed. don't asking for ANY permissions (internal)");
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            CustomLog.d(TAG,"Got starage permission. Will start cache download");
                            startCacheDownload(format);
                        } else {
                            // permission denied
                            CustomLog.d(TAG,"No storage permission. Will not cache download");
                        }
                    }
                });
    }

    /**
     * Removal is attempted even without the permission, and the SecurityException that may follow
     * is logged. Any other failure is caught by the outer handler, so startStream continues.
     */
    private void removeCachedDownload(String format)
    {
        CustomLog.d(TAG,"Will remove "+ mTitle +",from:"+mAudioUrl);
        try
        {
            if (permissionGranted())
            {
                CustomLog.d(TAG,"have permission. will remove " + mTitle + ",from:" + mAudioUrl);
                CacheUtils.removeDownload(this,mAudioUrl,mTitle,format);
            }
            else
            {
                CustomLog.w(TAG,"No permission. Will try to remove "+ mTitle +",from:"+mAudioUrl+" ANYWAY");
                try
                {
                    CacheUtils.removeDownload(this, mAudioUrl, mTitle, format);
                }
                catch (SecurityException se)
                {
                    CustomLog.e(TAG,"Got SecurityException...this is ok - we didn't have permission anyway");
                    CustomLog.logException(TAG,se);
                }
            }
        }
        catch (Exception e)
        {
            CustomLog.e(TAG,"Failed to remove cached download:"+mTitle+",from:"+mAudioUrl);
            CustomLog.logException(e);
        }

    }

    /**
     * When the permission is missing, this goes through askForStoragePermissions, which returns
     * here once the permission is granted.
     */
    private void startCacheDownload(String format) {
        CustomLog.d(TAG,"Planning to download of "+ mTitle +" from "+mAudioUrl);
        if (permissionGranted())
        {
            CustomLog.d(TAG,"Permission here. will just download");
            startCacheDownloadInternal(format);
        }
        else
        {
            CustomLog.d(TAG, "Asking for storage permessions");
            askForStoragePermissions(format);
        }
    }

    /**
     * Only queues the download and reports analytics. The current playback keeps its address, and
     * a later startStream finds the finished copy through its status. Failures are logged and
     * reported, not thrown.
     */
    private void startCacheDownloadInternal(String format) {
        try {
            long downloadId = CacheUtils.startDownload(this, mAudioUrl, mTitle, mTitle, "", format);
            CustomLog.d(TAG,"Started download of "+ mTitle +" from "+mAudioUrl+", id:"+downloadId);
            CustomLog.d(TAG,"mAudioUrl:"+mAudioUrl);
            Map<String,Object> params=new HashMap<>();
            params.put("URL",mAudioUrl);
            params.put("title",title.getText());
            params.put("download_id",downloadId);
            CoreUtils.reportAnalyticsEvent("audioWillCacheForOffline",params);
        } catch (Exception e) {
            CustomLog.e(TAG,"Failed to start download for some reason. Possible internal error. title:"+title+",url:"+mAudioUrl+"|");
            CustomLog.logException(TAG,e);
            Map<String,Object> params=new HashMap<>();
            params.put("URL",mAudioUrl);
            params.put("title",title.getText());
            params.put("Exception",e);
            CoreUtils.reportAnalyticsEvent("audioFailedToStartCachingForOffline",params);
        }
    }

    private BroadcastReceiver playerStateChangeReceiver;

    /**
     * Any theme change pauses playback through pause, which does nothing unless this URL is
     * playing.
     */
    private BroadcastReceiver themeChangeReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CustomLog.d(TAG,"Theme change Receiver in AudioActivity");
            pause();
        }
    };

    private BroadcastReceiver goTextReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CustomLog.d(TAG,"GoText change Receiver in AudioFragment");
            goText();
        }
    };

    boolean gotPlaybackError=false;

    /**
     * Decides which address playback will use and whether to queue a cache download; it does not
     * start playback itself.
     */
    private void startStream()
    {
        CustomLog.d(TAG,"Will play "+ mTitle +",from:"+mAudioUrl);
        // A null title is only reported; playback still goes ahead.
        if (mTitle==null) {
            CustomLog.e(TAG,"null audio title for "+mAudioUrl+", will try to play");
            Map<String,Object> params=new HashMap<>();
            params.put("URL",mAudioUrl);
            CoreUtils.reportAnalyticsEvent("audioWillNotStartNullTitle",params);
        }
        // A null URL cannot be looked up or played, so the method returns before the spinner is
        // shown.
        if (mAudioUrl==null) {
            CustomLog.e(TAG,"null audio url for "+mTitle+", can't play!");
            Map<String, Object> params = new HashMap<>();
            params.put("title", mTitle);
            CoreUtils.reportAnalyticsEvent("audioWillNotStartNullUrl", params);
            return;
        }
        // The spinner stays visible until updateGUIPlayerState sees playback, a pause or a stop.
        progress.setVisibility(View.VISIBLE);
        // IDN host to its punycode form
        mAudioUrl=mAudioUrl.replace("\u043f\u0440\u0438\u043c\u0435\u0440.example","xn--e1afmkfd.example");
        // The format is the URL suffix from the last dot, dot included, so ".../track.mp3" gives
        // ".mp3". The same value goes to the removal, the status query and the download, so all
        // three refer to the same entry.
        String newFormat = "mp3";
        boolean needDownload = false;
        if (mAudioUrl.contains(".")) {
            newFormat = mAudioUrl.substring(mAudioUrl.lastIndexOf("."));
            CustomLog.d(TAG, "Will use non-default format " + newFormat);
        } else
            CustomLog.d(TAG, "Will use default format " + format);
        String fileName = String.valueOf(mAudioUrl.hashCode()) + "." + newFormat;

        try {
            fileName = URLEncoder.encode(mAudioUrl, "UTF-8");
        } catch (Exception e) {
            CustomLog.logException(e);
        }
        CustomLog.d(TAG, "Filename to process:" + fileName);
        //check status again may be we already have downloaded it
        if (gotPlaybackError) {
            CustomLog.w(TAG, "Playback error was logged. Will re-download");
            removeCachedDownload(newFormat);
            CustomLog.w(TAG, "Asked to remove download");
        }

        // Outcomes of the status check: no record, a successful record without a local URI, or a
        // failed or other status each queue a download. Pending, running or paused records keep
        // streaming without a second download. A successful record with a local URI switches
        // playback to the file.
        CacheUtils.DownloadStatus status = CacheUtils.queryStatusBySourceURL(this, mAudioUrl, mTitle, newFormat);
        if (status != null) {
            CustomLog.d(TAG, "Download status is "+CacheUtils.downloadStatusToStr(status.status));
            CustomLog.d(TAG, "Download status reason is "+CacheUtils.downloadStatusReasonToStr(status.reason));
            CustomLog.d(TAG, "Downloaded so far "+status.downloadedSoFar / 1024 / 1024+" Mb");
            if (status.status== DownloadManager.STATUS_SUCCESSFUL) {
                if (status.localUri!=null) {
                    CustomLog.d(TAG, "(previous) download appears to be successful. should be replacing " + mAudioUrl + " with " + status.localUri);
                    needOnline=false;
                }
                else
                {
                    needDownload = true;
                }
            }
            else
            {
                if ((status.status==DownloadManager.STATUS_PAUSED)||(status.status==DownloadManager.STATUS_PENDING)||(status.status==DownloadManager.STATUS_RUNNING))
                {
                    CustomLog.d(TAG, " download in progress (or other): " + mAudioUrl + " with " + status.localUri);
                    needOnline = true;
                }
                else {
                        needDownload = true;
                }
            }
        } else {
            needDownload = true;
        }
        if (needDownload) {
            CustomLog.d(TAG, "Need to download - starting download sequense");
            startCacheDownload(newFormat);
        } else {
            // needOnline is false here only when the successful branch found a local URI, so
            // status is non-null at this point.
            if (!needOnline) {
                CustomLog.d(TAG, "No need to download  " + mAudioUrl + ", we have " + status.localUri + ". Replacing!");
                CustomLog.d(TAG, "mAudioUrl:"+mAudioUrl);
                Map<String,Object> params=new HashMap<>();
                params.put("URL",mAudioUrl);
                params.put("title",title.getText());
                CoreUtils.reportAnalyticsEvent("audioStartedWillUseOffline",params);
                // From here on, isPlaying and the other URL checks compare against this local URI.
                mAudioUrl = status.localUri;
            } else {
                CustomLog.d(TAG, "No need to download  " + mAudioUrl + ", we have " + status.localUri + ". Can't replace yet");
                Map<String,Object> params=new HashMap<>();
                params.put("URL",status.localUri);
                params.put("Status",CacheUtils.downloadStatusToStr(status.status));
                params.put("Reason",CacheUtils.downloadStatusReasonToStr(status.reason));
                CoreUtils.reportAnalyticsEvent("audioStartedWillUseOnline",params);
            }
        }

        // Reported on every path that reaches this point, including the ones that just queued a
        // download.
        CustomLog.d(TAG,"Will start stream for mAudioUrl:"+ mAudioUrl);
        Map<String,Object> params=new HashMap<>();
        params.put("URL",mAudioUrl);
        params.put("title",title.getText());
        CoreUtils.reportAnalyticsEvent("audioPlaybackPrepare",params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mUpdateSubscription!=null)
            mUpdateSubscription.dispose();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only online playback needs the network, so with a local copy this check is skipped.
        // Without a network the screen shows a notification, stops playback and the service, and
        // closes.
        if (needOnline)
        {
            if (ServerApi.getInstance().hasUsableNetworkConnection()==false)
            {
                CustomLog.d(TAG,"No global network connection - will finish");
                ServerApi.getInstance().showNetworkErrorNotification(AudioActivity.this);
                stopPlay();
                stopServices();
                finish();
                return;
            }
        }
        // start observing.
        mUpdateSubscription=Observable.interval(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        try
                        {
                            // Polls only while this URL is playing, so a paused track keeps its
                            // last position on screen. Exceptions are caught inside the consumer,
                            // so one failing tick does not end the interval subscription.
                            if (playerService!=null)
                                if (isPlaying(mAudioUrl))
                                {
                                    currentPosition=playerService.getCurrentStreamPosition();
                                    // The seek bar counts seconds and the label shows mm:ss:
                                    // 125400 ms gives progress 125 and "02:05".
                                    sbPos.setProgress(Utils.toIntExact(currentPosition/1000));
                                    tvPos.setText(dateFormat.format(currentPosition));
                                }
                        }
                        catch (Exception e)
                        {
                            CustomLog.logException(e);
                        }
                    }
                });

    }

    /**
     * Formats millisecond values as minutes and seconds for the position and length labels and for
     * the log.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");

    @Override
    public void onDestroy()
    {
        // Receivers are removed before super.onDestroy. The player-state receiver may never have
        // been registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(themeChangeReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(goTextReceiver);
        if (playerStateChangeReceiver!=null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(playerStateChangeReceiver);
        super.onDestroy();
        // stopAudioOnDone is false only after goText, so playback continues into the text screen.
        // A screen recreated for a rotation or a day/night switch keeps it too: the new one
        // binds again and shows the service's state.
        if (stopAudioOnDone && !isChangingConfigurations())
        {
            CustomLog.d(TAG,"onDestroy() - need to stop audio");
            finishPlayBack();
        }
        else
        {
            CustomLog.d(TAG,"onDestroy() - no need to stop audio");
            doUnbindService();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Stops playback first, then super.onBackPressed finishes the screen. onDestroy then runs
        // finishPlayBack again, where the unbind is skipped because connectedToPlayer is already
        // false.
        CustomLog.d(TAG,"onBackPressed()");
        //exit
        finishPlayBack();
        super.onBackPressed();
    }

    /**
     * Order: unbind, ask the service to stop, then stop playback through resetState. resetState
     * can still reach the service because unbinding does not clear playerService.
     */
    private void finishPlayBack() {
        CustomLog.d(TAG,"finishPlayback()");
        doUnbindService();
        stopServices();
        clearState();
    }

    /**
     * Logs the old URL and title, then delegates to resetState; nothing else is cleared.
     */
    private void clearState() {
        String oldUrl = mAudioUrl;
        String oldTitle = mTitle;
        CustomLog.w(TAG,"State is being clearing. old url:"+oldUrl+", old title:"+oldTitle);
        resetState();
        CustomLog.w(TAG,"Will now clear (or not)");
    }

    /**
     * Stops playback on the service if a reference is held and zeroes the position. mAudioUrl and
     * mTitle are kept.
     */
    private void resetState() {
        String oldUrl = mAudioUrl;
        String oldTitle = mTitle;
        CustomLog.w(TAG,"State is being reset. old url:"+oldUrl+", old title:"+oldTitle);
        if (playerService != null) {
            CustomLog.d(TAG,"Player service is not null - stopping playback");
            if (playerService.isPlaying(this))
                CustomLog.d(TAG,"Current playing something");
            else
                CustomLog.d(TAG,"Not playing at this time");
            playerService.stopPlay();
        }
        currentPosition=0;
    }

    @OnClick(R.id.btnPlay)
    void play()
    {
        // Resumes only a track already started for this URL; a stopped or never-started track is
        // not restarted here.
        if (isStarted(mAudioUrl))
            resumePlay();
        else
        {
            CustomLog.e(TAG,"Can't play - not started");
        }
    }

    @OnClick(R.id.btnPause)
    void pause()
    {
        if (isPlaying(mAudioUrl))
            pausePlay();
        else
        {
            CustomLog.e(TAG,"Can't pause - not playing");
        }
    }

    private void playPause()
    {
        if (isPlaying(mAudioUrl))
            pausePlay();
        else {
            if (isStarted(mAudioUrl))
                resumePlay();
        }
    }

    /**
     * Asks the service whether this URL is playing rather than relying on type alone, so NOT_KNOWN
     * or any other state still lands in the right branch. Does nothing before the service is
     * bound.
     */
    private void updateGUIPlayerState(int type)
    {
        if (playerService==null)
        {
            return;
        }
        CustomLog.d(TAG,"Stream:"+playerService.getCurrentStream(this)+" aka "+playerService.getCurrentTitle()+".Current state is "+type+" aka "+PlayerService.playerStateToString(type)+". Position:"+dateFormat.format(currentPosition)+ " aka "+dateFormat.format(playerService.getCurrentStreamPosition()));
        // Buffering shows the spinner; only playing, paused or stopped hide it.
        if (type==PlayerService.PLAYER_STATE_BUFFERING)
        {
            if (progress!=null)
            progress.setVisibility(View.VISIBLE);
        }
        // Example: a 185000 ms track sets the length label to "03:05" and the seek bar maximum to
        // 185, the same seconds scale the poll uses.
        if (isPlaying(mAudioUrl))
        {
            Date date=new Date(playerService.getCurrentStreamDuration());
            if (tvLength!=null)
            tvLength.setText(dateFormat.format(date));
            if (sbPos!=null)
                sbPos.setMax((int) (playerService.getCurrentStreamDuration() / 1000));
            if (progress!=null)
            progress.setVisibility(View.GONE);
            if (btnPause!=null)
            btnPause.setVisibility(View.VISIBLE);
            if (btnPlay!=null)
            btnPlay.setVisibility(View.GONE);
        } else
        {
            // Other states that are not playing, such as buffering, leave the spinner as it is.
            if (type == PlayerService.PLAYER_STATE_PAUSED || type == PlayerService.PLAYER_STATE_STOPPED)
            {
                progress.setVisibility(View.GONE);
            }

            if (btnPause!=null)
            btnPause.setVisibility(View.GONE);
            if (btnPlay!=null)
            btnPlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These interface methods answer false while the service is unbound. The variants taking a URL
     * ask about that URL in particular.
     */
    @Override
    public boolean isPlaying()
    {
        if (playerService!=null)
            return playerService.isPlaying(this);
        else
            return false;
    }

    @Override
    public boolean isPaused()
    {
        if (playerService!=null)
            return playerService.isPaused(this);
        else
            return false;
    }

    @Override
    public boolean isPaused(String url)
    {
        if (playerService!=null)
            return playerService.isPaused(this,url);
        else
            return false;
    }

    @Override
    public boolean isStarted()
    {
        if (playerService!=null)
            return playerService.isStarted(this);
        else
            return false;
    }

    @Override
    public boolean isPlaying(String url)
    {
        if (playerService!=null)
            return playerService.isPlaying(this,url);
        else
            return false;
    }

    @Override
    public boolean isStarted(String url)
    {
        if (playerService!=null)
            return playerService.isStarted(this,url);
        else
            return false;
    }

    @Override
    public void seekTo(long position)
    {
        if (playerService!=null)
        {
            playerService.seekTo(this, position);
        }
    }

    /**
     * Of the two forwarding overloads, this one takes a drawable resource id and the other a
     * description text.
     */
    @Override
    public void startPlay(String sourceURL, String title, String album, int iconId)
    {
        CustomLog.d(TAG,"startPlay(title="+title+",artist="+album+",url="+sourceURL);
        if (playerService!=null)
            playerService.startPlay(this,sourceURL,title,album,iconId);
    }

    @Override
    public void startPlay(String sourceURL, String title, String album, String description)
    {
        if (playerService!=null)
            playerService.startPlay(this,sourceURL,title,album,description);
    }

    @Override
    public void stopPlay()
    {
        if (playerService != null) {
            CustomLog.d(TAG,"playerService here - stopping playback");
            playerService.stopPlay();
        }
    }

    @Override
    public void pausePlay()
    {
        if (playerService != null) {
            playerService.pausePlay(this);
        }
    }

    @Override
    public void resumePlay()
    {
        if (playerService != null) {
            playerService.resumePlay(this);
        }
    }

    @Override
    public String getCurrentStream() {
        // Null while unbound.
        if (playerService != null)
            return playerService.getCurrentStream(this);
        else
            return null;
    }
}
