/*
 * Shows a document through a PdfFragment under a toolbar, lets the user switch between a Russian
 * and an English URL, and keeps a bound connection to PlayerService for audio. onCreate reads the
 * URLs, title, audio URL and a mode-switch flag from the intent. It then picks the start URL from
 * the stored language preference, places the fragment and binds the service. The modeSwitch flag
 * decides teardown: when false, back and destroy unbind the service, ask it to stop and stop
 * playback. When true, as set by modeSwitchTo, none of that runs while another activity takes
 * over.
 */
package ru.eltalin.molitva.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import net.intari.AndroidToolboxCore.CoreUtils;
import net.intari.CustomLogger.CustomLog;

import ru.eltalin.molitva.MyApplication;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.fragments.PdfFragment;
import ru.eltalin.molitva.player.PlayerService;

public class PdfActivity extends BaseActivity {

    public static final String PARAM_URL = "url";
    public static final String PARAM_URL_EN = "url_en";           // if exists - it's version of url but in the opposite language
    public static final String PARAM_TITLE = "tvTitle";
    /**
     * SharedPreferences file and key holding the last chosen language as PREF_LANGUAGE_RU or
     * PREF_LANGUAGE_EN. The value outlives the activity, so the next PdfActivity opens in the same
     * language.
     */
    public static final String PREF_NAME = "PREF_PDF";
    public static final String PREF_LANGUAGE = "PREF_LANGUAGE";
    public static final String PREF_LANGUAGE_RU = "PREF_LANGUAGE_RU";
    public static final String PREF_LANGUAGE_EN = "PREF_LANGUAGE_EN";

    public static final String TAG = "PdfActivity";

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.content)
    FrameLayout mContent;

    private Menu actMenu;

    String pdfTitle;
    String url;
    String urlEn;
    /**
     * URL the fragment currently shows, either url or urlEn. The language menu items change it.
     */
    String curUrl;
    String urlAudio;
    /**
     * Assigned from getBooleanExtra with default false before any early return, so the later
     * unboxing in onBackPressed and onDestroy always has a value.
     */
    Boolean modeSwitch;

    private SharedPreferences sPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        title.setMaxLines(1);

        pdfTitle = getIntent().getStringExtra(PARAM_TITLE);

        sPref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        url = getIntent().getStringExtra(PARAM_URL);
        urlAudio = getIntent().getStringExtra("param_audio_url");
        modeSwitch = getIntent().getBooleanExtra("param_mode_switch", false);

        // Without a URL the failure goes to analytics and the activity closes before a fragment is
        // added or the service is bound. The later onDestroy teardown then finds no connection and
        // no service to act on.
        if (url == null) {
            Map<String, Object> params = new HashMap<>();
            params.put("URL", url);
            params.put("URL_AUDIO", urlAudio);
            params.put("title", pdfTitle);
            params.put("Err", "empty ur");
            CoreUtils.reportAnalyticsEvent("pdfActivityPrepareFailed", params);
            finish();
            return;
        }

        // Example: with url=A, urlEn=B and PREF_LANGUAGE_EN stored, curUrl becomes B. With no
        // urlEn, A is used whatever is stored, and an empty or Russian preference also gives A.
        urlEn = getIntent().getStringExtra(PARAM_URL_EN);
        // urlEn and sPref lang==en
        if (urlEn != null && PREF_LANGUAGE_EN.equals(sPref.getString(PREF_LANGUAGE, ""))) {
            curUrl = urlEn;
        }
        else {
            curUrl = url;
        }

        CustomLog.d(TAG, "url:" + url + ", urlEn:" + urlEn + ". url_to_use:" + curUrl);

        if (title != null)
            title.setText(pdfTitle);

        CustomLog.d(TAG, "Title:" + pdfTitle + ".url:" + url + "|, urlEn:" + urlEn + "|. url_to_use:" + curUrl +"|");

        Map<String, Object> params = new HashMap<>();
        params.put("URL", curUrl);
        params.put("URL_EN", urlEn);
        params.put("URL_RU", url);
        params.put("URL_AUDIO", urlAudio);
        params.put("title", pdfTitle);
        CoreUtils.reportAnalyticsEvent("pdfActivityPrepare", params);

        // On recreation the fragment manager restores the earlier fragment, so a new one is added
        // only on a first start. The service is bound on every onCreate.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content, PdfFragment.newInstance(curUrl, pdfTitle, urlAudio, url, urlEn, modeSwitch))
                    .commit();
        }
        doBindService();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            // Stores English as the preference and replaces the fragment. The new fragment gets
            // the same arguments as in onCreate except the first, which is now urlEn.
            case R.id.action_en:

                CustomLog.v(TAG, "Switching to en url: " + urlEn);
                sPref.edit().putString(PREF_LANGUAGE, PREF_LANGUAGE_EN).apply();
                curUrl = urlEn;
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content, PdfFragment.newInstance(curUrl, pdfTitle, urlAudio, url, urlEn, modeSwitch))
                        .commit();

                return true;
            case R.id.action_ru:
                CustomLog.v(TAG, "Switching to ru url: " + url);
                sPref.edit().putString(PREF_LANGUAGE, PREF_LANGUAGE_RU).apply();
                curUrl = url;
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content, PdfFragment.newInstance(curUrl, pdfTitle, urlAudio, url, urlEn, modeSwitch))
                        .commit();

                return true;
            // Delegates to MyApplication and changes no state in this activity.
            case R.id.action_go_audio_mode:
                CustomLog.d(TAG, "goAudio request");
                MyApplication.getInstance().requestGoAudio();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The language menu is used when an English URL exists, otherwise the plain pdf menu. Both
        // are expected to contain action_go_audio_mode, which is looked up below and used
        // directly.
        if(urlEn!=null) {
            getMenuInflater().inflate(R.menu.language, menu);
        } else {
            getMenuInflater().inflate(R.menu.pdf, menu);
        }

        setupDayNightMenu(menu);

        // TextUtils.isEmpty treats null and "" alike, so the audio item is shown and enabled only
        // for a non-empty audio URL.
        if (!TextUtils.isEmpty(urlAudio)) {
            CustomLog.d(TAG, "Audio possible, we have " + urlAudio);
            menu.findItem(R.id.action_go_audio_mode).setEnabled(true);
            menu.findItem(R.id.action_go_audio_mode).setVisible(true);
        } else {
            CustomLog.d(TAG, "Audio not possible, we have " + urlAudio);
            menu.findItem(R.id.action_go_audio_mode).setVisible(false);
            menu.findItem(R.id.action_go_audio_mode).setEnabled(false);
        }

        return true;
    }

    /**
     * When modes are not being switched, playback is torn down before the normal back handling.
     * onDestroy repeats the same teardown when modeSwitch is false.
     */
    @Override public void onBackPressed() {
        CustomLog.d(TAG, "onBackPressed()");
        if(!modeSwitch)
            finishPlayBack();
        super.onBackPressed();
    }

    /**
     * Starts PlayerService as a started service, separate from the binding made in doBindService.
     */
    void startServices() {
        startService(new Intent(this, PlayerService.class));
    }

    /**
     * Asks the bound service to stop itself. It does nothing before onServiceConnected has
     * supplied playerService.
     */
    void stopServices() {
        if(playerService!=null) {
            playerService.stopService();
        }
    }

    /**
     * Set by the connection callbacks below. It is null until onServiceConnected and again after
     * onServiceDisconnected.
     */
    private PlayerService playerService;
    private boolean connectedToPlayer;

    /**
     * Android calls onServiceDisconnected when the service connection is lost, not after this
     * activity's own unbindService call.
     */
    private ServiceConnection playerServiceConnection = new ServiceConnection(){

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            playerService = ((PlayerService.LocalBinder)binder).getService();
            connectedToPlayer = true;
            CustomLog.d(TAG, "Connected to service");
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            playerService = null;
            connectedToPlayer = false;
            resetState();
            CustomLog.d(TAG, "Disconnected from service");

        }
    };

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. The connection arrives later
     * through playerServiceConnection, so playerService is still null right after this call.
     */
    void doBindService() {
        Intent intent = new Intent(this, PlayerService.class);
        bindService(intent, playerServiceConnection, Context.BIND_AUTO_CREATE);
        CustomLog.d(TAG,"Connecting to "+intent);
    }

    void doUnbindService(){
        // Unbinds only after onServiceConnected, because unbindService rejects a connection that
        // is not registered. The flag is cleared here since no disconnect callback follows an
        // explicit unbind.
        if(connectedToPlayer){
            unbindService(playerServiceConnection);
            connectedToPlayer = false;
        }
    }

    /**
     * Order is unbind, then ask the service to stop, then stop playback. doUnbindService leaves
     * playerService set, so the last two steps can still reach the service.
     */
    private void finishPlayBack() {
        CustomLog.d(TAG, "finishPlayback()");
        doUnbindService();
        stopServices();
        clearState();
    }

    private void clearState() {
        CustomLog.w(TAG, "State is being clearing.");
        resetState();
        CustomLog.w(TAG, "Will now clear (or not)");
    }

    /**
     * Stops playback in the player service, if connected.
     */
    private void resetState() {
        CustomLog.w(TAG, "State is being reset. ");
        if(playerService != null) {
            CustomLog.d(TAG, "Player service is not null - stopping playback");

            if (playerService.isPlaying(this))
                CustomLog.d(TAG, "Current playing something");
            else
                CustomLog.d(TAG, "Not playing at this time");

            // stopPlay is called whether or not isPlaying reported true. The check above only
            // chooses the log line.
            playerService.stopPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // modeSwitch is true only after modeSwitchTo, or when the intent carried
        // param_mode_switch=true. In that case the binding and playback are left untouched here.
        if (!modeSwitch) {
            CustomLog.d(TAG, "onDestroy() - need to stop audio");
            finishPlayBack();
        }
        else {
            CustomLog.d(TAG, "onDestroy() - modeSwitch - no need to stop audio");
        }
    }

    /**
     * Sets the flag before finish, so the onDestroy that follows skips finishPlayBack and nothing
     * here stops audio for the activity being started.
     */
    public void modeSwitchTo(Intent intent) {
        modeSwitch = true;
        startActivity(intent);
        finish();
    }

}
