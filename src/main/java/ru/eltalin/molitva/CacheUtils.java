/*
 * Keeps offline copies in two places: startDownload hands a URL to the system DownloadManager,
 * which saves it under the public Downloads directory as subPath + title + format and returns the
 * download's id, while getAppCacheDirectory and fileExists look up files in the app's cache
 * directory. The id can later be passed to queryStatus, whereas queryStatusBySourceURL and
 * removeDownload scan every download the manager lists and match rows by source URI through
 * isDownloadOf. Both query methods copy the matching row into a DownloadStatus through readStatus,
 * and the two ...ToStr methods turn its codes into names for logging.
 */
package ru.eltalin.molitva;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.intari.CustomLogger.CustomLog;

/**
 * Offline copies: audio goes through the system DownloadManager into the public Downloads
 * directory (file name = title + format), PDFs are kept in the app cache directory.
 */
public class CacheUtils {
    public static final String TAG = "CacheUtils";

    /**
     * Snapshot of one DownloadManager row, copied when queried; it does not follow later progress,
     * so callers query again to see changes.
     */
    public static class DownloadStatus {
        /**
         * One of DownloadManager's STATUS_* codes; downloadStatusToStr names it.
         */
        public int status;
        /**
         * Its meaning depends on status, as set out at downloadStatusReasonToStr.
         */
        public int reason;
        public String localUri;
        /**
         * Bytes written so far, read from COLUMN_BYTES_DOWNLOADED_SO_FAR.
         */
        public long downloadedSoFar;
    }

    /**
     * Ends with a separator, so a file name can be appended as is.
     */
    public static String getAppCacheDirectory(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator;
    }

    /**
     * The name is appended straight to the cache path, so "a.pdf" checks <cacheDir>/a.pdf, and a
     * name with a folder part points inside the cache directory.
     */
    public static boolean fileExists(Context context, String fileName) {
        return new File(getAppCacheDirectory(context) + fileName).exists();
    }

    /**
     * format is appended to the title as is (AudioActivity passes it with the dot, e.g. ".mp3").
     * subPath is a folder inside Downloads ("" for Downloads itself).
     */
    public static long startDownload(Context context, String url, String title, String description, String subPath, String format) {
        // With subPath "", title "Prayer" and format ".mp3" the destination is
        // Downloads/Prayer.mp3; the name is built only from these three, so two items with the
        // same title and format map to the same destination name.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(title)
                .setDescription(description)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, subPath + title + format);
        // enqueue only queues the request and the download runs in the system service; the
        // returned id is what queryStatus takes later.
        long id = getDownloadManager(context).enqueue(request);
        CustomLog.d(TAG, "Enqueued download " + id + " of " + url + " as " + subPath + title + format);
        return id;
    }

    public static DownloadStatus queryStatus(Context context, long downloadId) {
        // The id filter limits the result to at most one row; an unknown id gives an empty cursor,
        // so moveToFirst fails and null is returned.
        Cursor cursor = getDownloadManager(context).query(new DownloadManager.Query().setFilterById(downloadId));
        try {
            return cursor.moveToFirst() ? readStatus(cursor) : null;
        } finally {
            // Closed in finally so the cursor is released even when reading the row throws.
            cursor.close();
        }
    }

    /**
     * Status of the newest download of url, null if there is none. Downloads are found by their
     * source URL; title and format only name the file (see startDownload).
     */
    public static DownloadStatus queryStatusBySourceURL(Context context, String url, String title, String format) {
        // An empty Query lists every download the manager reports, so the scan grows with the
        // number of past downloads.
        Cursor cursor = getDownloadManager(context).query(new DownloadManager.Query());
        try {
            while (cursor.moveToNext()) {
                // The first matching row in the cursor's order is returned and the scan stops
                // there.
                if (isDownloadOf(cursor, url)) {
                    return readStatus(cursor);
                }
            }
            // Reached when no row matched, including when the manager lists no downloads at all.
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Removes every download of url, together with its file.
     */
    public static void removeDownload(Context context, String url, String title, String format) {
        DownloadManager downloadManager = getDownloadManager(context);
        // Ids are gathered first and removed only after the cursor is closed, so no removal
        // happens while the query is still being read.
        List<Long> ids = new ArrayList<>();
        Cursor cursor = downloadManager.query(new DownloadManager.Query());
        try {
            while (cursor.moveToNext()) {
                if (isDownloadOf(cursor, url)) {
                    // COLUMN_ID holds the same id that startDownload returned for that request.
                    ids.add(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
                }
            }
        } finally {
            cursor.close();
        }
        for (long id : ids) {
            CustomLog.d(TAG, "Removing download " + id + " of " + url + " (" + title + format + ")");
            // DownloadManager.remove cancels a download that is still running and deletes its
            // file, partial or complete, if there is one.
            downloadManager.remove(id);
        }
    }

    /**
     * Names a status for log output; a value with no case, such as 3, gives "STATUS_UNKNOWN(3)".
     */
    public static String downloadStatusToStr(int status) {
        switch (status) {
            case DownloadManager.STATUS_PENDING:
                return "STATUS_PENDING";
            case DownloadManager.STATUS_RUNNING:
                return "STATUS_RUNNING";
            case DownloadManager.STATUS_PAUSED:
                return "STATUS_PAUSED";
            case DownloadManager.STATUS_SUCCESSFUL:
                return "STATUS_SUCCESSFUL";
            case DownloadManager.STATUS_FAILED:
                return "STATUS_FAILED";
            default:
                return "STATUS_UNKNOWN(" + status + ")";
        }
    }

    /**
     * The reason is a PAUSED_* code for paused downloads, an ERROR_* code (or HTTP status) for
     * failed ones and 0 otherwise.
     */
    public static String downloadStatusReasonToStr(int reason) {
        // A code with no case, such as an HTTP status 404 on a failed download, gives
        // "REASON(404)".
        switch (reason) {
            // 0 is matched by value because DownloadManager has no constant for it.
            case 0:
                return "NO_REASON";
            case DownloadManager.PAUSED_WAITING_TO_RETRY:
                return "PAUSED_WAITING_TO_RETRY";
            case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                return "PAUSED_WAITING_FOR_NETWORK";
            case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                return "PAUSED_QUEUED_FOR_WIFI";
            case DownloadManager.PAUSED_UNKNOWN:
                return "PAUSED_UNKNOWN";
            case DownloadManager.ERROR_UNKNOWN:
                return "ERROR_UNKNOWN";
            case DownloadManager.ERROR_FILE_ERROR:
                return "ERROR_FILE_ERROR";
            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                return "ERROR_UNHANDLED_HTTP_CODE";
            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                return "ERROR_HTTP_DATA_ERROR";
            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                return "ERROR_TOO_MANY_REDIRECTS";
            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                return "ERROR_INSUFFICIENT_SPACE";
            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                return "ERROR_DEVICE_NOT_FOUND";
            case DownloadManager.ERROR_CANNOT_RESUME:
                return "ERROR_CANNOT_RESUME";
            case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                return "ERROR_FILE_ALREADY_EXISTS";
            default:
                return "REASON(" + reason + ")";
        }
    }

    /**
     * Looked up from the given context on every call rather than kept in a field.
     */
    private static DownloadManager getDownloadManager(Context context) {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Equality is exact, so the same address written differently does not match; a row with a null
     * URI never matches, but url itself must not be null.
     */
    private static boolean isDownloadOf(Cursor cursor, String url) {
        return url.equals(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)));
    }

    /**
     * Reads whatever row the cursor is on, so callers position it first with moveToFirst or
     * moveToNext.
     */
    private static DownloadStatus readStatus(Cursor cursor) {
        DownloadStatus status = new DownloadStatus();
        status.status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        status.reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
        status.localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        status.downloadedSoFar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
        return status;
    }
}
