package ru.eltalin.molitva;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import net.intari.CustomLogger.CustomLog;

import ru.eltalin.molitva.player.PlayerService;

/**
 * Keeps the day/night choice (default preferences, PREF_NIGHT_MODE, the key BaseActivity listens
 * to) and sends the app's local broadcasts: theme change, text-to-audio and audio-to-text switch.
 */
public class MyApplication extends Application {
    public static final String TAG = "MyApplication";
    /**
     * Local broadcast sent after a day/night switch. Extra REPORT_THEME_CHANGE_WENT_DARK: the new
     * mode is night.
     */
    public static final String REPORT_THEME_CHANGE = "ru.eltalin.molitva.REPORT_THEME_CHANGE";
    public static final String REPORT_THEME_CHANGE_WENT_DARK = "ru.eltalin.molitva.REPORT_THEME_CHANGE_WENT_DARK";
    /**
     * Local broadcasts asking the open text (PdfFragment) or audio (AudioActivity) screen to switch.
     */
    public static final String REQUEST_GO_AUDIO = "ru.eltalin.molitva.REQUEST_GO_AUDIO";
    public static final String REQUEST_GO_TEXT = "ru.eltalin.molitva.REQUEST_GO_TEXT";
    private static final String PREF_NIGHT_MODE = "PREF_NIGHT_MODE";

    private static MyApplication instance;
    private SharedPreferences preferences;
    private boolean servicesAlertShown = false;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (isNightModePrefPresent()) {
            AppCompatDelegate.setDefaultNightMode(toDelegateMode(getNightModePrefState()));
        }
        PlayerService.initChannel(this);
    }

    /**
     * The user's choice in the app if there is one, otherwise the system's current mode.
     */
    public boolean isNightMode() {
        return isNightModePrefPresent() ? getNightModePrefState() : isNightModeActivatedAtThisTime();
    }

    /**
     * Switches from the given (current) mode to the other one, stores it and tells the open
     * screens. delegate (may be null) is the calling activity's, applied at once.
     */
    public void switchNightMode(boolean nightMode, AppCompatDelegate delegate) {
        boolean goDark = !nightMode;
        CustomLog.d(TAG, "switchNightMode: night mode was " + nightMode + ", now " + goDark);
        preferences.edit().putBoolean(PREF_NIGHT_MODE, goDark).commit();
        AppCompatDelegate.setDefaultNightMode(toDelegateMode(goDark));
        if (delegate != null) {
            delegate.applyDayNight();
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(REPORT_THEME_CHANGE).putExtra(REPORT_THEME_CHANGE_WENT_DARK, goDark));
    }

    public boolean getNightModePrefState() {
        return preferences.getBoolean(PREF_NIGHT_MODE, false);
    }

    public boolean isNightModePrefPresent() {
        return preferences.contains(PREF_NIGHT_MODE);
    }

    /**
     * True only if the user has chosen night mode in the app.
     */
    public boolean isDayNightModeChooseByUserInApp() {
        return isNightModePrefPresent() && getNightModePrefState();
    }

    /**
     * Whether the configuration in use now is a night one.
     */
    public boolean isNightModeActivatedAtThisTime() {
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public String isNightModeAsString() {
        return isNightMode() ? "night" : "day";
    }

    public String getUiNightModeAsString(int uiNightMode) {
        switch (uiNightMode) {
            case Configuration.UI_MODE_NIGHT_YES:
                return "UI_MODE_NIGHT_YES";
            case Configuration.UI_MODE_NIGHT_NO:
                return "UI_MODE_NIGHT_NO";
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                return "UI_MODE_NIGHT_UNDEFINED";
            default:
                return "UI_MODE_NIGHT(" + uiNightMode + ")";
        }
    }

    public void requestGoAudio() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(REQUEST_GO_AUDIO));
    }

    public void requestGoText() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(REQUEST_GO_TEXT));
    }

    /**
     * The missing Play services warning is shown once per app run.
     */
    public boolean isServicesAlertShown() {
        return servicesAlertShown;
    }

    public void setServicesAlertShown() {
        servicesAlertShown = true;
    }

    private static int toDelegateMode(boolean night) {
        return night ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
    }
}
