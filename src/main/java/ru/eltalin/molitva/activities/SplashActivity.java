/*
 * Shows a splash screen while ServerApi refreshes the local database, then moves to MainActivity.
 * Each resume checks Play services and free disk space and starts the update. When the update
 * finishes, whether it succeeds or fails, startTimer keeps the splash up for at least needDelay
 * milliseconds unless the user has tapped. The subscription field holds whichever job is pending,
 * first the update and then the delay timer, so onPause and onClick can cancel it. Progress text
 * from the loader arrives through updateProgressMessage.
 */
package ru.eltalin.molitva.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import net.intari.CustomLogger.CustomLog;

import ru.eltalin.molitva.LoadingNotificationInterface;
import ru.eltalin.molitva.MyApplication;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.ServerApi;

public class SplashActivity extends FixedOrientationActivity implements View.OnClickListener,
        LoadingNotificationInterface {

    public static final String TAG = "SplashActivity";

    /**
     * Set once the update has finished, whether it succeeded or failed; onClick ignores taps until
     * then.
     */
    boolean loadComplid = false;
    boolean clickComplid = false;    //обработалось нажатие на экран
    Disposable subscription;
    @BindView(R.id.llProgress)
    View llProgress;
    TextView tvSplashWait;
    /**
     * Minimum splash time in milliseconds, measured from the start of onResume.
     */
    int needDelay = 3000;

    private boolean useLoadingNotifications = true;


    @Override
    public void updateProgressMessage(final int messageResourceId) {
        if (useLoadingNotifications) {
            updateSplashMessage(messageResourceId);
        }
    }

    /**
     * Posts to the UI thread because progress can be reported from the loader's thread. A value of
     * 0 restores the default wait text, and any other value is used as a string resource id.
     */
    private void updateSplashMessage(final int messageResourceId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tvSplashWait != null) {
                    if (messageResourceId == 0) {
                        if (tvSplashWait!=null)
                            tvSplashWait.setText(R.string.wait);
                    } else {
                        if (tvSplashWait!=null)
                            tvSplashWait.setText(messageResourceId);
                    }
                } else {
                    CustomLog.w(TAG, "Splash disappeared");
                }
            }
        });
    }

    private void checkDiskSpace() {
        //свободное и общее место на диске в мегабайтах
        long space = Environment.getDataDirectory().getUsableSpace() / (1024 * 1024);
        long total_space = Environment.getDataDirectory().getTotalSpace() / (1024 * 1024);
        // Example: 1000 MB usable of 32000 MB gives 3.125 percent, which is under 5 and triggers
        // the warning even though 1000 is above 64.
        float percentFree = (float) space / total_space * 100;
        CustomLog.v(TAG, String.format("Total:%d Mb, avail:%d Mb, percent_free:%f", total_space, space, percentFree));
        if (space < 64) {
            //места почти не осталось
            CustomLog.w(TAG, "Too low space, avail <64");
            Toast.makeText(this, R.string.no_disk_space_crit, Toast.LENGTH_LONG).show();
        } else if (percentFree < 5) {
            Toast.makeText(this, R.string.no_disk_space_crit, Toast.LENGTH_LONG).show();
            CustomLog.w(TAG, "Too low space, percent_free <5.0");
        }

    }

    private void checkPlayServices() {
        //проверяем play services
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int r = googleAPI.isGooglePlayServicesAvailable(this);
        //если не успешно, то покажем предупреждение.
        if (r != ConnectionResult.SUCCESS) {
            CustomLog.v(TAG, "Play services not availablable");
            //проверяем - показали уже предупреждение или нет?
            if(!MyApplication.getInstance().isServicesAlertShown()) {
                CustomLog.v(TAG, "Actually showing alert");
                Toast.makeText(this, R.string.no_play_services_generic, Toast.LENGTH_LONG).show();
                CustomLog.v(TAG, "Alert not shown yet");
                MyApplication.getInstance().setServicesAlertShown();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        // Tapping the progress area is how the user skips the rest of the splash delay; see
        // onClick.
        llProgress.setOnClickListener(this);

        CustomLog.v(TAG, "Loading notifications:" + useLoadingNotifications);

        tvSplashWait = findViewById(R.id.tvSplashWait);
        if(tvSplashWait==null) CustomLog.e(TAG, "splashWait is null");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // startTimer subtracts the time elapsed since this moment from needDelay.
        final Date start = new Date();
        CustomLog.d(TAG,"onResume:" + start.toString());

        checkPlayServices();

        checkDiskSpace();

        //показываем spinner
        llProgress.setVisibility(View.VISIBLE);

        //обновляем данные
        subscription = ServerApi.getInstance()
                .updateDB(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        //успешно обновили
                        loadComplid = true;
                        // Elapsed update time in milliseconds. For example, 1200 when the update
                        // took 1.2 s, which leaves an 1800 ms wait in startTimer.
                        startTimer((int) (new Date().getTime() - start.getTime()));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //обновление завершилось с ошибкой
                        loadComplid = true;
                        CustomLog.e(TAG, "Error updating DB on splash - " + throwable);
                        // A failed update still leads to the main screen after the error has been
                        // handed to ServerApi.
                        ServerApi.getInstance().handleServerError(SplashActivity.this, throwable);
                        startTimer((int) (new Date().getTime() - start.getTime()));
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels whichever job subscription holds at the moment, the update or the delay timer;
        // the next onResume starts a fresh update.
        if(subscription!=null) subscription.dispose();
    }

    private void startTimer(int loadTime) {
        // настраиваем минимальное время показа сплеша
        CustomLog.d(TAG,"startTimer:" + loadTime);
        // With a tap already recorded, or a load slower than needDelay (for example 3500 ms), the
        // main screen opens at once. A load of exactly 3000 ms gives a zero delay.
        if (!clickComplid && loadTime <= needDelay) {
            // если время загрузки меньше минимального - показываем сплеш минимально нужное время
            subscription = Single.just(true)
                    .delay(needDelay - loadTime, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) {
                            openMainActivity(); //окрываем главное активити
                        }
                    });
        } else {
            //если уже обработали клик или время загрузки достаточно большое - открываем главное активити немедленно
            openMainActivity(); //окрываем главное активити
        }
    }

    //открыть главное активити
    private synchronized void openMainActivity() {
        // Synchronized because it is reached from the timer callback, directly from startTimer and
        // from onClick.
        CustomLog.d(TAG,"openMainActivity:");
        Intent intent = new Intent(this, MainActivity.class); //переходм на главный
        // These flags start MainActivity in a fresh task and clear the old one, so Back does not
        // return to the splash.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    //обработка нажатий
    @Override
    public void onClick(View v) {
        //проверяем - а успели ли загрузиться данные?
        //если нет - то ничего не делаем (забиваем на прерывание сплеша
        clickComplid = true;    //сообщили, что нажатие на сплеш обработалось (загружен это ли уже или нет)

        // An early tap is still remembered in clickComplid, which makes startTimer open the main
        // screen as soon as the update ends, skipping the minimum delay.
        if (!loadComplid) return;

        //удаляем объекты всех подписчиков
        if(subscription!=null) subscription.dispose();

        openMainActivity(); //а теперь идем на главную
    }
}
