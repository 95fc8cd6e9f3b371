/*
 * Downloads an update package in a foreground service, shows progress in one notification, checks
 * that the package is signed like the installed app, then opens the installer. onStartCommand
 * reads the "url" extra, chooses a file in the cache directory and starts updateRunnable on a
 * worker thread. The worker empties the file, runs the resumable downloadUpdateFile with retries,
 * and sends one result message to updateHandler. On success the handler posts a tap-to-install
 * notification and launches the installer; on failure it prepares a retry intent. Both paths then
 * stop the service. The notification builder, target file and URL are fields shared by the main
 * thread and the worker.
 */
package com.galnovik.europcar.ui.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galnovik.europcar.R;
import com.galnovik.europcar.ui.login.LoginActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateService extends Service {

    /**
     * Result codes carried in the worker's single message and dispatched by updateHandler.
     */
    private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_FAIL = 1;
    private static final String STATUS_BAR_COVER_CLICK_ACTION = "over";
    /**
     * One id is used for startForeground and every notify, so each update replaces the same
     * notification instead of adding another.
     */
    private static final int NOTIFY_ID = 10;
    private String APK_URL;
    private File updateDir = null;
    private File updateFile = null;
    /**
     * Octal mode passed to chmod: owner read, write and execute; group and others read and
     * execute.
     */
    private String permission = "755";
    private NotificationManager updateNotificationManager = null;
    /**
     * One builder is reused for every state, so values set earlier, such as the content text,
     * persist unless a later state overwrites them.
     */
    Notification.Builder updateNotification = null;
    private Intent updateIntent = null;
    private PendingIntent updatePendingIntent = null;

    /**
     * The service is only started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no URL, so the service stops at once.
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        } else {
            APK_URL = intent.getStringExtra("url");
        }
        if (TextUtils.isEmpty(APK_URL))
            stopSelf();
        else {
            // Uses the text after the last '/', e.g. "host/app/v2.apk" gives "v2.apk"; with no
            // '/', lastIndexOf returns -1 and the whole string is used.
            String filename = APK_URL.substring(APK_URL.lastIndexOf("/") + 1);
            updateDir = this.getCacheDir();
            updateFile = new File(updateDir, filename);
            updateNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            updateNotification = new Notification.Builder(getApplication());
            updateIntent = new Intent(this, LoginActivity.class);
            updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);

            updateNotification.setContentInfo(getResources().getString(R.string.app_name));
            updateNotification.setContentTitle(getResources().getString(R.string.app_name));
            updateNotification.setSmallIcon(R.mipmap.zuche_yuanjiao);
            updateNotification.setTicker("开始下载");
            updateNotification.setWhen(System.currentTimeMillis());
            updateNotification.setOngoing(false);
            Notification notification = updateNotification.build();
            // Foreground status keeps the service running while the worker downloads; the same
            // notification is then posted under NOTIFY_ID.
            startForeground(NOTIFY_ID, notification);
            updateNotificationManager.notify(NOTIFY_ID, notification);
            // Network and file work run off the main thread; the outcome returns only through
            // updateHandler.
            new Thread(new updateRunnable()).start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The handler uses the looper of the thread that constructs the service, so the worker's
     * result is handled there, where notification, activity and receiver calls run.
     */
    @SuppressLint("HandlerLeak")
    private Handler updateHandler = new Handler() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_FAIL:
                    // Builds a start intent for this service with the same URL, so firing the
                    // stored PendingIntent would repeat the download.
                    Intent intent = new Intent(UpdateService.this, UpdateService.class);
                    intent.putExtra("url", APK_URL);
                    updatePendingIntent = PendingIntent.getService(UpdateService.this, 0, intent, 0);
                    updateNotification.setContentInfo(getResources().getString(R.string.app_name));
                    updateNotification.setContentText(getResources().getString(R.string.app_name));
                    updateNotification.setContentTitle(getResources().getString(R.string.app_name));
                    updateNotification.setSmallIcon(R.mipmap.zuche_yuanjiao);
                    updateNotification.setTicker("下载失败,点击重试");
                    updateNotification.setAutoCancel(true);
                    updateNotification.setWhen(System.currentTimeMillis());
                    stopSelf();
                    break;
                case DOWNLOAD_COMPLETE:
                    // Opens permissions on the cache file and its directory so the installer,
                    // which reads the file URI, can open it.
                    changeFileJurisdiction(updateFile, permission);
                    Uri uri = Uri.fromFile(updateFile);
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0, so
                    // the tap always carries this install intent.
                    updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0,
                            installIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    updateNotification.setContentInfo(getResources().getString(R.string.app_name));
                    updateNotification.setContentText("下载完成,点击安装");
                    updateNotification.setContentTitle(getResources().getString(R.string.app_name));
                    updateNotification.setSmallIcon(R.mipmap.zuche_yuanjiao);
                    updateNotification.setTicker("下载完成,点击安装");
                    updateNotification.setAutoCancel(true);
                    updateNotification.setWhen(System.currentTimeMillis());
                    updateNotification.setContentIntent(updatePendingIntent);
                    Notification notification = updateNotification.build();
                    // Assigning replaces every flag the builder set with FLAG_AUTO_CANCEL alone,
                    // so a tap dismisses the notification.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    startForeground(NOTIFY_ID, notification);
                    updateNotificationManager.notify(NOTIFY_ID, notification);
                    // The installer opens right away as well as from the notification;
                    // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service
                    // context.
                    startActivity(installIntent);
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(STATUS_BAR_COVER_CLICK_ACTION);
                    registerReceiver(onClickReceiver,intentFilter);
                    Intent intent1 = new Intent(STATUS_BAR_COVER_CLICK_ACTION);

                    stopSelf();
                    break;
                default:
                    stopSelf();
                    break;
            }
        }
    };

    class updateRunnable implements Runnable {
        /**
         * Obtained when the runnable is constructed and sent exactly once, on either path; "what"
         * starts as DOWNLOAD_COMPLETE and is changed to DOWNLOAD_FAIL on any failure.
         */
        Message message = updateHandler.obtainMessage();

        @Override
        public void run() {
            message.what = DOWNLOAD_COMPLETE;
            try {
                changeFileJurisdiction(updateDir, permission);
                if (!updateDir.exists())
                    updateDir.mkdirs();
                changeFileJurisdiction(updateFile, permission);
                // The file is made empty so the download starts at byte 0, matching the start
                // position of 0 passed below.
                if (!updateFile.exists())
                    updateFile.createNewFile();
                else if (updateFile.delete())
                    updateFile.createNewFile();
                // Starts at attempt 1, so attempts 2 and 3 may follow; a fourth throws, and the
                // catch below turns that into DOWNLOAD_FAIL.
                long downloadSize = downloadUpdateFile(APK_URL, updateFile, 0, 1);
                if (downloadSize > 0) {
                    // A non-empty file signed by different certificates is deleted and reported as
                    // a failure; zero bytes also counts as failure.
                    if (!hasSameSigner(updateFile)) {
                        updateFile.delete();
                        message.what = DOWNLOAD_FAIL;
                    }
                } else {
                    message.what = DOWNLOAD_FAIL;
                }
                updateHandler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                message.what = DOWNLOAD_FAIL;
                updateHandler.sendMessage(message);
            }
        }
    }

    /**
     * Reacts to broadcasts with action "over"; it is registered only in the DOWNLOAD_COMPLETE
     * branch.
     */
    BroadcastReceiver onClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(STATUS_BAR_COVER_CLICK_ACTION)) {
                Toast.makeText(UpdateService.this,"ss",Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Single-pass download: currentSize stays 0, so no Range header is sent and the file is
     * overwritten from the start. Progress refreshes in 10% steps: with 1000 bytes expected, the
     * first chunk raises downloadCount to 10, and the next refresh waits until (total*100/1000)-10
     * >= 10, i.e. 20%.
     */
    @Deprecated
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {
        int downloadCount = 0;
        int currentSize = 0;
        long totalSize = 0;
        int updateTotalSize = 0;

        HttpURLConnection httpConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            URL url = new URL(downloadUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
            if (currentSize > 0) {
                httpConnection.setRequestProperty("RANGE", "bytes=" + currentSize + "-");
            }
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(20000);
            updateTotalSize = httpConnection.getContentLength();
            // A 404 response ends the call with an exception; the finally block still closes the
            // connection and streams.
            if (httpConnection.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            is = httpConnection.getInputStream();
            fos = new FileOutputStream(saveFile, false);
            byte buffer[] = new byte[4096];
            int readsize = 0;
            while ((readsize = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readsize);
                totalSize += readsize;
                if ((downloadCount == 0)
                        || ((int) (totalSize * 100 / updateTotalSize) - 10 >= downloadCount)) {
                    downloadCount += 10;
                    updateNotification.setContentInfo(getResources().getString(R.string.app_name));
                    updateNotification.setContentText(((int) totalSize * 100 / updateTotalSize) + "%");
                    updateNotification.setContentTitle(getResources().getString(R.string.app_name));
                    updateNotification.setSmallIcon(R.mipmap.zuche_yuanjiao);
                    updateNotification.setTicker("正在下载");
                    updateNotification.setAutoCancel(true);
                    updateNotification.setWhen(System.currentTimeMillis());
                    Notification notification = updateNotification.build();
                    startForeground(NOTIFY_ID, notification);
                    updateNotificationManager.notify(NOTIFY_ID, notification);
                }
            }
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        // Returns the number of bytes read in this call.
        return totalSize;
    }

    // Resumable download: continues from startPosition and retries itself on errors, up to 3 attempts;
    // returns the number of bytes saved in the file
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public int downloadUpdateFile(String downloadUrl, File saveFile, int startPosition, int retry) throws Exception {
        int updateTotalSize = 0;
        HttpURLConnection httpConnection = null;
        RandomAccessFile randomFile = null;
        BufferedInputStream input = null;
        // range keeps the offset this attempt started from, while startPosition advances as bytes
        // are written.
        int range = startPosition, downloadCount = 0;
        if (retry > 3) {
            throw new Exception("fail!");
        }
        try {
            URL url = new URL("http://" + downloadUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
            // Always true for the offsets used here, so even the first attempt sends "bytes=0-".
            if (startPosition >= 0) {
                httpConnection.setRequestProperty("RANGE", "bytes=" + range + "-");
            }
            httpConnection.setAllowUserInteraction(true);
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(20000);
            randomFile = new RandomAccessFile(saveFile, "rw");
            // When the server honors the range, the length counts only the remaining bytes, so the
            // full size is updateTotalSize + range.
            updateTotalSize = httpConnection.getContentLength();
            if (httpConnection.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            // Writes resumed bytes directly after those already saved, leaving earlier content in
            // place.
            randomFile.seek(startPosition);
            input = new BufferedInputStream(httpConnection.getInputStream());
            byte buffer[] = new byte[4096];
            int readsize = 0;
            while ((readsize = input.read(buffer)) > 0) {
                randomFile.write(buffer, 0, readsize);
                startPosition = startPosition + readsize;
                // Refreshes on the first chunk, then whenever the computed percentage exceeds
                // downloadCount by at least one, so the notification updates about once per
                // percent.
                if ((downloadCount == 0) || (startPosition * 100 / (updateTotalSize + startPosition)) - 1 >= downloadCount) {
                    downloadCount++;
                    updateNotification.setContentInfo(getResources().getString(R.string.app_name));
                    // Example: range 40000 and remaining length 60000; after 20000 more bytes
                    // startPosition is 60000, giving 60000*100/100000 = 60%.
                    updateNotification.setContentText(startPosition * 100 / (updateTotalSize + range) + "%");
                    updateNotification.setProgress(100, startPosition * 100 / (updateTotalSize + range), false);
                    updateNotification.setContentTitle(getResources().getString(R.string.app_name));
                    updateNotification.setSmallIcon(R.mipmap.zuche_yuanjiao);
                    updateNotification.setTicker("正在下载");
                    updateNotification.setAutoCancel(true);
                    updateNotification.setWhen(System.currentTimeMillis());
                    Notification notification = updateNotification.build();
                    startForeground(NOTIFY_ID, notification);
                    updateNotificationManager.notify(NOTIFY_ID, notification);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new Exception("fail!");
        } catch (IOException e) {
            e.printStackTrace();
            Thread.sleep(3000);
            retry++;
            return downloadUpdateFile(downloadUrl, saveFile, startPosition, retry);
        } catch (Exception e) {
            e.printStackTrace();
            retry++;
            Thread.sleep(5000);
            return downloadUpdateFile(downloadUrl, saveFile, startPosition, retry);
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (input != null) {
                input.close();
            }
            if (randomFile != null) {
                randomFile.close();
            }
        }
        // Returns the end offset, which is the total bytes in the file: a start of 40000 plus
        // 60000 read gives 100000.
        return startPosition;
    }

    /**
     * Returns true only when the archive and the installed package both report signatures and the
     * two sets are equal; an unparsable archive or a missing package gives false.
     */
    private boolean hasSameSigner(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Comparing as sets ignores order and repeated entries, so only the distinct
            // certificates must match.
            return new HashSet<>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // The installed package could not be found by its own name, so the check fails.
            Log.e("signature", e.toString());
            return false;
        }
    }

    /**
     * Returns false if anything throws, e.g. a file with no parent makes getParentFile() null and
     * the call throws.
     */
    private boolean changeFileJurisdiction(File file, String linuxJurisdictionCode) {
        boolean flag;
        try {
            Runtime runtime = Runtime.getRuntime();
            // The directory is changed first so its contents can be reached once the file itself
            // is changed.
            if (file.getParentFile().exists()) {
                String fileComm = "chmod " + linuxJurisdictionCode + " " + file.getParentFile().getAbsolutePath();
                runtime.exec(fileComm);
            }
            String apkComm = "chmod " + linuxJurisdictionCode + " " + file.getAbsolutePath();
            // exec starts chmod without waiting for it or reading its exit status, so true means
            // only that the commands were launched.
            runtime.exec(apkComm);
            flag = true;
        } catch (Exception e) {
            Log.e("change", e.toString());
            flag = false;
        }
        return flag;
    }
}
