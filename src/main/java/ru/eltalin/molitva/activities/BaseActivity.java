package ru.eltalin.molitva.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import net.intari.CustomLogger.CustomLog;

import ru.eltalin.molitva.MyApplication;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.interfaces.BaseActivityInterface;

/**
 * Base activity for custom night\dark mode support.
 */

public abstract class BaseActivity extends AppCompatActivity implements BaseActivityInterface {
  /**
   * Used as the Bundle key as is, and as the preference key suffix after a tag.
   */
  public static final String STATE_APPLYING_NIGHT = "STATE_APPLYING_NIGHT";
  /**
   * Taken from the runtime class, so each subclass gets its own preference key, e.g.
   * "AudioActivity" + STATE_APPLYING_NIGHT.
   */
  final String TAG = this.getClass().getSimpleName();
  /**
   * This menu will be always this activity menu (if exists)
   */
  protected Menu actMenu;
  private SharedPreferences sharedPreferences;
  private String oldModeString;
  private boolean oldMode;
  /**
   * Triggers dark mode update after theme change broadcast.
   */
  private BroadcastReceiver baseThemeChangeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      CustomLog.d(TAG, "Theme change Receiver in BaseActivivty");
      if (intent.hasExtra(MyApplication.REPORT_THEME_CHANGE_WENT_DARK)) {
        boolean state = intent.getBooleanExtra(MyApplication.REPORT_THEME_CHANGE_WENT_DARK, MyApplication.getInstance().isNightModeActivatedAtThisTime());
        updateDarkThemeState(state);
      } else {
        CustomLog.e(TAG, "No extra info for theme change");
      }
    }
  };
  private int prevUiNightMode = Configuration.UI_MODE_NIGHT_UNDEFINED;
  /**
   * Whether night (Ui Mode) was active at the last theme state update
   */
  private boolean prevNightUiModeWasActive = false;
  /**
   * A pending request to reapply night mode. It can be raised by the preference listener, the
   * theme broadcast, the saved Bundle or stored preferences. It is consumed once in onResume().
   */
  private boolean mApplyNightMode = false;
  protected SharedPreferences.OnSharedPreferenceChangeListener mPreferencesListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
      // Only the night mode preference raises the pending flag. Other keys are ignored.
      if (key.equals("PREF_NIGHT_MODE")) {
        mApplyNightMode = true;
        CustomLog.d(TAG, "Pref changed , will be  applying night mode");
      }
    }
  };

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Sets itemTitle according to current mode (night/day)
   */
  protected void setupDayNightMenu(Menu menu) {
    // The title names the mode the item switches to, not the current one. A menu without
    // R.id.night_mode (AudioActivity with no text) is left as it is.
    if (menu.findItem(R.id.night_mode) == null) {
      CustomLog.d(TAG, "setupDayNightMenu(): no night mode item");
    } else if (MyApplication.getInstance().isNightMode()) {
      menu.findItem(R.id.night_mode).setTitle(R.string.day_mode);
    } else {
      menu.findItem(R.id.night_mode).setTitle(R.string.night_mode);
    }
    this.actMenu = menu;
  }


  @Override
  public Menu getActMenu() {
    return actMenu;
  }

  /**
   * Triggers Day/Night switch (according to menu button)
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean nightMode = MyApplication.getInstance().isNightMode();
    CustomLog.d(TAG, "onOptionSelected for " + item.getGroupId() + "/" + item.getItemId() + ", nightMode is " + nightMode);

    if (item.getItemId() == R.id.night_mode) {
      CustomLog.d(TAG, "onOptionSelected current nightMode status is " + nightMode);
      MyApplication.getInstance().switchNightMode(nightMode, getDelegate());
      CustomLog.d(TAG, "onOptionSelected current nightMode status is " + nightMode);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Overrides night mode for this activity's delegate only, not for the whole app.
   */
  protected void goDarkIfNeeded(boolean shouldGoDarkSide) {
    getDelegate().setLocalNightMode(shouldGoDarkSide ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    getDelegate().applyDayNight();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    CustomLog.d(TAG, "(base)onCreate():state:" + savedInstanceState);
    // The Bundle value is restored first. loadValues() reads preferences only while the flag is
    // still false, so a true from either source wins.
    if (savedInstanceState != null) {
      mApplyNightMode = savedInstanceState.getBoolean(STATE_APPLYING_NIGHT);
      CustomLog.d(TAG, "(base)onCreate():restore mApplyingNight:" + mApplyNightMode);
    }

    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    loadValues(TAG);

    // listen for theme change request
    LocalBroadcastManager.getInstance(this).registerReceiver(baseThemeChangeReceiver, new IntentFilter(MyApplication.REPORT_THEME_CHANGE));

    // super.onCreate() runs last. The pending flag and the receiver are already in place before
    // the subclass builds its views.
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onStart() {
    CustomLog.d(TAG, "(base)OnStart()");
    super.onStart();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The flag is cleared and committed before recreate(). Otherwise the new instance would load
    // true again and recreate itself endlessly.
    if (mApplyNightMode) {
      CustomLog.d(TAG, "(base)onResume: applying dark");
      mApplyNightMode = false;
      saveValues(TAG); // save updated mApplying state to prefs

      // The target mode comes from the stored preference, not from the current configuration.
      boolean shouldGoDarkSide = MyApplication.getInstance().getNightModePrefState();
      CustomLog.d(TAG, "(base)onResume():shouldGoDarkSide:" + shouldGoDarkSide + ", in 'applying' state");

      goDarkIfNeeded(shouldGoDarkSide);
      recreate();
      CustomLog.d(TAG, "(base)onResume():shouldGoDarkSide:" + shouldGoDarkSide + ", in 'applying' state - called recreate");
    } else {
      CustomLog.d(TAG, "(base)onResume():not applying Dark Mode");
    }
  }

  @Override
  public void onDestroy() {
    // Pairs with the registration in onCreate(). Leaving it registered would keep the destroyed
    // activity reachable.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(baseThemeChangeReceiver);
    super.onDestroy();
  }

  /**
   * Called on local theme change, when we should recreate OUR Base activity (hence online BaseActivity call)
   * Both moving to Dark and from-dark-mode will be here.
   */
  public void updateDarkThemeState(boolean changeToDarkMode) {
    String currentMode = MyApplication.getInstance().isNightModeAsString();
    prevNightUiModeWasActive = MyApplication.getInstance().isNightModeActivatedAtThisTime();
    CustomLog.d(TAG, "updateDarkThemeState():current mode is " + currentMode + ", previous mode was " + oldModeString + ", prev night mode as ac");
    boolean currentNightModeUiActive = MyApplication.getInstance().isNightModeActivatedAtThisTime();
    CustomLog.d(TAG, "updateDarkThemeState():prevNightUiModeWasActive:" + prevNightUiModeWasActive + ", currentNightModeUiActive:" + currentNightModeUiActive);
    // Masking leaves only UI_MODE_NIGHT_YES, UI_MODE_NIGHT_NO or UI_MODE_NIGHT_UNDEFINED.
    int newNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    CustomLog.d(TAG, "updateDarkThemeState():previous UI Night :" + MyApplication.getInstance().getUiNightModeAsString(prevUiNightMode) + ", new one is " + MyApplication.getInstance().getUiNightModeAsString(newNightMode));

    // enabling resume to switch theme based on local value
    mApplyNightMode = true; // activate 'applyingNightMode' state which will trigger local theme update
    saveValues(TAG); // save updated mApplying state to prefs
    // First pass: recreate now. The new instance picks up the flag from the Bundle or preferences,
    // and its onResume() applies the mode and recreates once more.
    recreate();
  }

  /**
   * Save values (not counting super()) used in switching mode
   */
  public void saveValues(String TAG) {
    CustomLog.d(this.TAG, "saveValues:Saving state under tag " + TAG + ",mApplyNightMode is  " + mApplyNightMode);
    // commit() writes synchronously, so the flag is stored before the recreate() that usually
    // follows.
    sharedPreferences.edit()
        .putBoolean(TAG + STATE_APPLYING_NIGHT, mApplyNightMode)
        .commit();
    CustomLog.d(this.TAG, "saveValues():done");
  }

  /**
   * Load values (not counting super()) used in switching mode
   */
  public void loadValues(String TAG) {
    CustomLog.d(this.TAG, "loadValues:Loading values under tag " + TAG);
    CustomLog.d(this.TAG, "loadValues:mApplyNightMode was " + mApplyNightMode);
    if (!mApplyNightMode) {
      // we must not reset mApplyingNight if our state loaded from system automatically (restored via same activity)
      mApplyNightMode = sharedPreferences.getBoolean(TAG + STATE_APPLYING_NIGHT, mApplyNightMode);
    }
    CustomLog.d(this.TAG, "loadValues:mApplyNightMode now " + mApplyNightMode);

    CustomLog.d(this.TAG, "loadValues():done");

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    CustomLog.d(this.TAG, "onSaveInstanceState()");
    outState.putBoolean(STATE_APPLYING_NIGHT, mApplyNightMode);
    super.onSaveInstanceState(outState);
  }

}
