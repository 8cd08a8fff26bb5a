/*
 * Base for secondary screens: the toolbar's home button finishes the activity, and download
 * manager broadcasts are received while the screen is in the foreground. Each broadcast that
 * carries a download id is looked up through CacheUtils, logged and reported as an analytics
 * event. onResume registers the receiver and onPause unregisters it, so it is registered once per
 * resume.
 */
package ru.eltalin.molitva.activities;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MenuItem;

import java.util.HashMap;
import java.util.Map;

import net.intari.AndroidToolboxCore.CoreUtils;
import net.intari.CustomLogger.CustomLog;

import ru.eltalin.molitva.CacheUtils;

abstract public class SlaveActivity extends FixedOrientationActivity {
    public static final  String TAG = "SlaveActivity";
    /**
     * Forwards each received broadcast to onDownloadManagerEvent, which subclasses may override.
     */
    private BroadcastReceiver onEvent = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onDownloadManagerEvent(context, intent);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            // The toolbar's up arrow closes this screen; all other items go to the superclass.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onDownloadManagerEvent(Context context, Intent intent)
    {
        CustomLog.d(TAG, "onDownloadManagerEvent(i=" + intent.toURI());

        // Broadcasts without a download id are only logged. The 0 default below is never used,
        // because the extra is known to be present.
        if (intent.hasExtra(DownloadManager.EXTRA_DOWNLOAD_ID)) {
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            CacheUtils.DownloadStatus downloadStatus = CacheUtils.queryStatus(context, downloadId);


            CustomLog.d(TAG, "OnDownloadManagerEvent:" + intent.getAction() + ". i:" + intent.toString());
            CustomLog.d(TAG,"DownloadId:"+downloadId);

            // A null status from the query skips all logging and the analytics report.
            if(downloadStatus != null) {
                CustomLog.d(TAG, "Download status is " + CacheUtils.downloadStatusToStr(downloadStatus.status));
                CustomLog.d(TAG, "Download status reason is " + CacheUtils.downloadStatusReasonToStr(downloadStatus.reason));
                CustomLog.d(TAG, "Downloaded so far " + downloadStatus.downloadedSoFar / 1024 / 1024 + " Mb");
                CustomLog.d(TAG, "mAudioUrl:" + downloadStatus.localUri);

                Map<String,Object> params = new HashMap<>();
                params.put("URL", downloadStatus.localUri);
                params.put("Status",CacheUtils.downloadStatusToStr(downloadStatus.status));
                params.put("Reason",CacheUtils.downloadStatusReasonToStr(downloadStatus.reason));
                params.put("download_id",downloadId);

                CoreUtils.reportAnalyticsEvent("downloadedToOfflineCache",params);

                // A failed download is only logged as a warning and is not retried here.
                if(downloadStatus.status == DownloadManager.STATUS_FAILED) {
                    CustomLog.w(TAG, "Failed to download mAudioUrl:" + downloadStatus.localUri);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);

        // Receives both download-complete and notification-click broadcasts.
        registerReceiver(onEvent, filter);
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause, mirroring onResume, so each register is matched by
        // exactly one unregister.
        unregisterReceiver(onEvent);
        super.onPause();
    }
}
