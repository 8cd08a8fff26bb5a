/*
 * Shows one PDF in a fragment. The URL given through newInstance becomes a cache file name, and
 * the file is either opened from the app cache or first downloaded on a new thread and then opened
 * on the main thread. Analytics events are sent for start, success and failure. The page last
 * reported by the viewer is kept in currentPage, saved across state restores and used as the
 * starting page of the next load. Two local broadcast receivers live from onCreate to onDestroy:
 * one re-applies night mode to the viewer, the other hands an audio intent to the hosting
 * PdfActivity.
 */
package ru.eltalin.molitva.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.intari.AndroidToolboxCore.CoreUtils;
import net.intari.CustomLogger.CustomLog;

import ru.eltalin.molitva.CacheUtils;
import ru.eltalin.molitva.MyApplication;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.activities.AudioActivity;
import ru.eltalin.molitva.activities.PdfActivity;
import ru.eltalin.molitva.api.ServerApi;

/**
 * Implements the viewer's page-change and load-complete callbacks itself, so both loading paths
 * pass this fragment to onPageChange and onLoad.
 */
public class PdfFragment extends Fragment implements OnPageChangeListener, OnLoadCompleteListener {

  public final static String TAG = "PdfFragment";

  /**
   * Filled from the arguments in onCreate. mUrl picks both the PDF and its cache name, while
   * mAudioUrl, urlRu, urlEn and title are only forwarded in the audio intent built by goAudio.
   */
  private String title, mAudioUrl, mUrl, urlEn, urlRu;
  private Boolean modeSwitch;

  public final static String PARAM_URL = "url";
  public static final String PARAM_TITLE = "title";
  public static final String PARAM_URL_EN = "url_en";
  public static final String PARAM_URL_RU = "url_ru";
  /**
   * Bundle key for currentPage in onSaveInstanceState; it is not one of the arguments.
   */
  private static final String KEY_CURRENT_PAGE = "current_page";

  @BindView(R.id.pdfView) PDFView pdfView;
  @BindView(R.id.pb) ProgressBar pb;
  @BindView(R.id.rlLoading) RelativeLayout rlLoading;
  @BindView(R.id.llMain) FrameLayout llMain;

  @BindView(R.id.llLightDark) RelativeLayout llLightDark;

  /**
   * Zero-based page reported by onPageChanged. onCreate always overwrites it with the saved value
   * or -1, so this initial 0 never reaches a load.
   */
  private int currentPage = 0;

  /**
   * Values travel through setArguments so the system can rebuild the fragment with them. The audio
   * URL and mode flag use literal keys that onCreate and goAudio must spell exactly the same way.
   */
  public static PdfFragment newInstance(String url, String title, String urlAudio, String urlRu, String urlEn, Boolean modeSwitch) {
    PdfFragment fragment = new PdfFragment();
    Bundle args = new Bundle();
    args.putString(PARAM_URL, url);
    args.putString(PARAM_TITLE, title);
    args.putString("param_audio_url", urlAudio);
    args.putString(PARAM_URL_EN, urlEn);
    args.putString(PARAM_URL_RU, urlRu);
    // A null modeSwitch throws a NullPointerException here when it is unboxed to boolean.
    args.putBoolean("param_mode_switch", modeSwitch);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // find out params
    if (getArguments() != null) {
      mUrl = getArguments().getString(PARAM_URL);
      title = getArguments().getString(PARAM_TITLE);
      mAudioUrl = getArguments().getString("param_audio_url");
      urlEn = getArguments().getString(PdfFragment.PARAM_URL_EN);
      urlRu = getArguments().getString(PdfFragment.PARAM_URL_RU);
      modeSwitch = getArguments().getBoolean("param_mode_switch", false);
    }
    // A restored fragment resumes at the page saved in onSaveInstanceState, while a fresh one
    // passes -1 to the viewer as defaultPage.
    if (savedInstanceState != null) {
      currentPage = savedInstanceState.getInt(KEY_CURRENT_PAGE);
    } else currentPage = -1;
    CustomLog.d(TAG,
        "Current page is " + currentPage + ", url is " + mUrl + ", audio URL is " + mAudioUrl + ",urlRu:" + urlRu + ",urlEn:"
            + urlEn);

    // Registered here and unregistered in onDestroy, so both receivers stay active from creation
    // until destruction, independent of the view's lifetime.
    LocalBroadcastManager.getInstance(getContext()).registerReceiver(themeChangeReceiver, new IntentFilter(MyApplication.REPORT_THEME_CHANGE));
    LocalBroadcastManager.getInstance(getContext()).registerReceiver(goAudioReceiver, new IntentFilter(MyApplication.REQUEST_GO_AUDIO));
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(KEY_CURRENT_PAGE, currentPage);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_pdf, container, false);
  }

  @SuppressLint("CheckResult") @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fills the @BindView fields and the llLightDark click handler; every view access below
    // depends on this call having run.
    ButterKnife.bind(this, view);

    rlLoading.setVisibility(View.VISIBLE);

    CustomLog.v(TAG, "Will load from " + mUrl);

    String fileName;

    Map<String, Object> params = new HashMap<>();
    params.put("URL", mUrl);
    CoreUtils.reportAnalyticsEvent("pdfDisplayStarting", params);

    // A null or empty URL skips loading altogether and shows the error snackbar instead.
    if ((mUrl != null) && (!mUrl.isEmpty())) {
      fileName = String.valueOf(mUrl.hashCode()) + ".pdf";
      try {
        fileName = URLEncoder.encode(mUrl, "UTF-8");
      } catch (Exception e) {
        CustomLog.logException(e);
      }
      CustomLog.d(TAG, "Filename to process:" + fileName);

      // process file
      if (CacheUtils.fileExists(getContext(), fileName)) {
        CustomLog.d(TAG, "Local copy present. Will open " + mUrl + ", from cached filename:" + fileName);
        openOffline(fileName);
      } else {
        CustomLog.d(TAG, "Local copy not present. Will open " + mUrl + ", filename:" + fileName);
        openOnline(fileName);
      }
    } else {
      CustomLog.w(TAG, "Empty url - will show dialog");
      // At most one error snackbar exists at a time; onDetach dismisses it and resets the field.
      if (snackbar == null) {
        // Create the Snackbar
        snackbar = Snackbar.make(llMain, getString(R.string.error_no_eng_pdf), Snackbar.LENGTH_INDEFINITE).setAction(R.string.close, new View.OnClickListener() {
          @Override public void onClick(View v) {
          }
        }).setDuration(1000000);
        View snackBarView = snackbar.getView();
        TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
        snackbar.setActionTextColor(getResources().getColor(R.color.snackbar_button_color));
        // Lets a long message wrap to up to 18 lines.
        textView.setMaxLines(18);
        snackbar.show();
        // Nothing will load, so the spinner is hidden right away.
        rlLoading.setVisibility(View.GONE);
      } else CustomLog.w(TAG, "Snackbar arleady here");
    }
  }

  Snackbar snackbarTypeSwitch = null;
  Snackbar snackbar = null;

  /**
   * snackbarTypeSwitch is set here and reset nowhere in this class, so the night-mode advice shows
   * at most once per fragment instance.
   */
  void adviceNightMode() {
    // check if we was already shown this message
    if (snackbarTypeSwitch == null) {
      // Create the Snackbar
      snackbarTypeSwitch = Snackbar.make(llMain, getString(R.string.nightmode_advice), Snackbar.LENGTH_LONG).setAction(R.string.close, new View.OnClickListener() {
        @Override public void onClick(View v) {
        }
      }).setDuration(Snackbar.LENGTH_LONG);
      View snackBarView = snackbarTypeSwitch.getView();
      TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
      textView.setMaxLines(18);

      snackbarTypeSwitch.show();
    } else CustomLog.w(TAG, "Snackbar(typeswitch) arleady here");
  }

  /**
   * Bound to llLightDark by the view binding. Passes the current mode to switchNightMode, together
   * with the PdfActivity's delegate when the host is one, or null for any other host.
   */
  @OnClick(R.id.llLightDark) void goLightDark() {
    CustomLog.v(TAG, "Clicked on 'switch lightdark' button");
    boolean nightMode = MyApplication.getInstance().isNightMode();
    CustomLog.v(TAG, "current app status is " + nightMode + ", calling switchNightMode");
    FragmentActivity hostingActivity = getActivity();
    if (hostingActivity != null) {
      if (hostingActivity instanceof PdfActivity) {
        AppCompatDelegate compatDelegate = ((PdfActivity) hostingActivity).getDelegate();
        MyApplication.getInstance().switchNightMode(nightMode, compatDelegate);
      } else {
        CustomLog.w(TAG, "hosting activity is NOT PDF activity");
        MyApplication.getInstance().switchNightMode(nightMode, null);
      }
    } else CustomLog.d(TAG, "Hosting activity invalid");

    CustomLog.v(TAG, "Done!");
  }

  /**
   * Runs when the REQUEST_GO_AUDIO broadcast arrives. The intent's PARAM_URL carries urlRu rather
   * than mUrl, and param_mode_switch is always true. Only a PdfActivity host receives the intent,
   * through modeSwitchTo; any other host just logs.
   */
  void goAudio() {
    CustomLog.v(TAG, "Need to switch to audio(button or other), should go to " + mAudioUrl);
    Intent audioIntent = new Intent(getActivity(), AudioActivity.class);
    audioIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
    audioIntent.putExtra("param_audio_url", mAudioUrl).putExtra(PdfFragment.PARAM_URL, urlRu).putExtra(PdfFragment.PARAM_URL_EN, urlEn)
        .putExtra("param_mode_switch", true).putExtra("tvTitle", title);
    FragmentActivity hostingActivity = getActivity();
    if (hostingActivity instanceof PdfActivity) {
      ((PdfActivity) hostingActivity).modeSwitchTo(audioIntent);
    } else CustomLog.w(TAG, "Can't go audio - incorrect activity");
  }

  private void openOffline(String fileName) {
    // open from cache
    File fileToPlay = new File(CacheUtils.getAppCacheDirectory(getContext()) + fileName);
    rlLoading.setVisibility(View.GONE);
    // Enables vertical scrolling, swipe and double-tap. Page changes come back to this fragment,
    // which keeps currentPage current for saving state. Night mode follows the app setting at load
    // time. Load errors are only reported and logged, so the user sees no message for them.
    pdfView.fromFile(fileToPlay).defaultPage(currentPage).enableSwipe(true) // allows to block changing pages using swipe
        .swipeHorizontal(false).enableDoubletap(true).onPageChange(this).onLoad(this).nightMode(MyApplication.getInstance().isNightMode())
        .onPageScroll(new OnPageScrollListener() {
          @Override public void onPageScrolled(int page, float positionOffset) {
            CustomLog.v(TAG, "Page " + page + ", position offset " + positionOffset);
          }
        }).onError(new OnErrorListener() {
          @Override public void onError(Throwable t) {
            CoreUtils.reportThrowable(t);
            CustomLog.logException(t);
          }

        }).load();
    // Success is reported as soon as load() returns, whether or not onError fires later.
    Map<String, Object> params = new HashMap<>();
    params.put("URL", mUrl);
    CoreUtils.reportAnalyticsEvent("pdfDisplaySuccessOffline", params);
  }

  /**
   * Takes the cache name computed in onViewCreated, so a finished download is found by the next
   * fileExists check and opened offline.
   */
  private void openOnline(String finalFileName) {
    // check if network available
    if (!ServerApi.getInstance().hasUsableNetworkConnection()) {
      CustomLog.w(TAG, "No usable internet connection - will not load pdf");
      ServerApi.getInstance().showNetworkErrorNotification(getActivity());
      rlLoading.setVisibility(View.GONE);
      Map<String, Object> params = new HashMap<>();
      params.put("Err", "no internet");
      params.put("URL", mUrl);
      CoreUtils.reportAnalyticsEvent("pdfDisplayFailed", params);
    } else {
      // Each call downloads on a fresh thread (subscribeOn), and the resulting path is delivered
      // on the main thread (observeOn), where views may be touched.
      Single.create(new SingleOnSubscribe<String>() {
        @Override public void subscribe(SingleEmitter<String> e) throws Exception {
          // Named before the download, so that a failed one can remove what it has written.
          File downloadedFile = new File(CacheUtils.getAppCacheDirectory(getContext()) + finalFileName);
          try {
            URL url = new URL(mUrl);

            InputStream is = url.openStream();
            DataInputStream dis = new DataInputStream(is);

            // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the loop.
            byte[] buffer = new byte[1024];
            int length;
            FileOutputStream fos = new FileOutputStream(downloadedFile);
            while ((length = dis.read(buffer)) > 0) {
              fos.write(buffer, 0, length);
            }
            fos.close();
            dis.close();
            // A disposed emitter gets no result, but the downloaded file stays on disk and serves
            // as the cache next time.
            if (!e.isDisposed()) {
              CustomLog.d(TAG, "Successfully loaded to " + downloadedFile.getAbsolutePath());
              e.onSuccess(downloadedFile.getAbsolutePath());
            }
          } catch (MalformedURLException mue) {
            CustomLog.e("SYNC getUpdate", "malformed url error:" + mue);
            CustomLog.logException(mue);
            Map<String, Object> params = new HashMap<>();
            params.put("Err", "malformed url");
            params.put("URL", mUrl);
            params.put("Exception", mue);
            CoreUtils.reportAnalyticsEvent("pdfDisplayFailed", params);
            // tryOnError drops the error if the subscriber is already disposed, instead of passing
            // it to RxJava's global error handler.
            e.tryOnError(mue);
          } catch (IOException ioe) {
            CustomLog.e("SYNC getUpdate", "io error:" + ioe);
            CustomLog.logException(ioe);
            Map<String, Object> params = new HashMap<>();
            params.put("Err", "i/o error");
            params.put("URL", mUrl);
            params.put("Exception", ioe);
            CoreUtils.reportAnalyticsEvent("pdfDisplayFailed", params);
            // A partly written file must not be taken for the cached copy next time.
            downloadedFile.delete();
            e.tryOnError(ioe);
          } catch (SecurityException se) {
            CustomLog.e("SYNC getUpdate", "security error:" + se);
            CustomLog.logException(se);
            Map<String, Object> params = new HashMap<>();
            params.put("Err", "security error");
            params.put("URL", mUrl);
            params.put("Exception", se);
            CoreUtils.reportAnalyticsEvent("pdfDisplayFailed", params);
            e.tryOnError(se);
          }
        }
      }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
        // Uses the same viewer setup as openOffline, applied to the absolute path of the
        // downloaded file.
        @Override public void accept(String s) {
          rlLoading.setVisibility(View.GONE);
          pdfView.fromFile(new File(s)).defaultPage(currentPage).enableSwipe(true) // allows to block changing pages using swipe
              .swipeHorizontal(false).enableDoubletap(true).onPageChange(PdfFragment.this).onLoad(PdfFragment.this).nightMode(MyApplication.getInstance().isNightMode())
              .onPageScroll(new OnPageScrollListener() {
                @Override public void onPageScrolled(int page, float positionOffset) {
                  CustomLog.v(TAG, "Page " + page + ", position offset " + positionOffset);
                }
              }).onError(new OnErrorListener() {
                @Override public void onError(Throwable t) {
                  CoreUtils.reportThrowable(t);
                  CustomLog.logException(t);
                }

              }).load();
          Map<String, Object> params = new HashMap<>();
          params.put("URL", mUrl);
          CoreUtils.reportAnalyticsEvent("pdfDisplaySuccessOnline", params);
        }
      }, new Consumer<Throwable>() {
        // Errors from subscribe arrive here on the main thread. Download errors have already sent
        // one pdfDisplayFailed event inside subscribe, so each of them produces a second one here.
        @Override public void accept(Throwable t) {
          rlLoading.setVisibility(View.GONE);
          CustomLog.e(TAG, "Failed to load PDF due to " + t);
          CustomLog.logException(t);
          Map<String, Object> params = new HashMap<>();
          params.put("URL", mUrl);
          params.put("Exception", t);
          CoreUtils.reportAnalyticsEvent("pdfDisplayFailed", params);
          // The fragment may be detached by the time a download fails, so the notification is
          // shown only while an activity is attached.
          if (getActivity() != null) {
            CustomLog.d(TAG, "Showing network error notification");
            ServerApi.getInstance().showNetworkErrorNotification(getActivity());

          } else CustomLog.w(TAG, "NOT Showing network error notification - no activity");
        }
      });
    }
  }

  /**
   * Field initializers run at construction, so both receivers exist before onCreate registers
   * them.
   */
  private BroadcastReceiver goAudioReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      CustomLog.d(TAG, "GoAudio change Receiver in PDFFragment");
      updateGoAudioState();
    }
  };

  private BroadcastReceiver themeChangeReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      CustomLog.d(TAG, "Theme change Receiver in PDFFragment");
      updateDarkThemeState();
    }
  };

  /**
   * Entry point for the audio broadcast; it only delegates to goAudio.
   */
  public void updateGoAudioState() {
    CustomLog.d(TAG, "got GoAudio request via broadcast");
    goAudio();
  }

  /**
   * Redraws the viewer and sets its night mode to the current app setting, so an already open
   * document follows a theme change.
   */
  public void updateDarkThemeState() {
    pdfView.invalidate(); // to force redraw
    boolean needNightMode = MyApplication.getInstance().isNightMode();
    CustomLog.d(TAG, "updateDarkThemeState(), will configure PDF Viewer's night mode as " + needNightMode);
    pdfView.setNightMode(needNightMode);
  }

  @Override public void onResume() {
    super.onResume();
    CustomLog.d(TAG, "onResume()");
  }

  /**
   * Unregisters before super.onDestroy, while the fragment is still attached and getContext()
   * returns the host, matching the registrations in onCreate.
   */
  @Override public void onDestroy() {
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(themeChangeReceiver);
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(goAudioReceiver);
    super.onDestroy();
  }

  /**
   * Dismisses the empty-URL snackbar and clears the field, so a later onViewCreated can show it
   * again.
   */
  @Override public void onDetach() {
    super.onDetach();
    if (snackbar != null) {
      snackbar.dismiss();
    }
    snackbar = null;
  }

  /**
   * page is zero-based: page 0 of 12 logs "Page Number 1 / 12". The stored value becomes the saved
   * state and the defaultPage of the next load.
   */
  @Override public void onPageChanged(int page, int pageCount) {
    currentPage = page;
    String numChapter = String.format("%s %s / %s", "Page Number", page + 1, pageCount);
    CustomLog.d(TAG, numChapter);
  }

  /**
   * Only logs the page count; display starts without waiting for this callback.
   */
  @Override public void loadComplete(int totalPages) {
    CustomLog.d(TAG, "loadComplete: totalPages " + totalPages);
  }

}
