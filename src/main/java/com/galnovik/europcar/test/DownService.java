/*
 * Downloads an APK from the server through the system DownloadManager. When a download-complete
 * broadcast arrives, it opens the package installer on the saved file, but only if the file's
 * signatures match the running app. onStartCommand registers the receiver before it enqueues the
 * request, so the completion event cannot arrive unheard. The receiver then stops the service, and
 * onDestroy unregisters it. The download target and the file the receiver opens use the same name
 * in the public Downloads folder.
 */
package com.galnovik.europcar.test;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.util.Arrays;

public class DownService extends Service {
    private DownloadManager dm;
    private long enqueue;
    private BroadcastReceiver receiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new receiver is built on each start command and registered below for DownloadManager
        // completion broadcasts.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Intent intents = new Intent();
                    intents.setAction(android.content.Intent.ACTION_VIEW);
//                    下载到公有目录
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "示例出行.apk");
                    Log.i("进来了吗", "ocm");
                    Uri apkUri = FileProvider.getUriForFile(context, "com.galnovik.europcar.fileprovider", file);
                    Intent intentss = new Intent(Intent.ACTION_VIEW);
                    intentss.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentss.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intentss.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    // The installer opens only when the downloaded archive has the same signatures
                    // as this app; otherwise nothing is shown and the service still stops.
                    if (isSignedLikeThisApp(file)) {
                        startActivity(intentss);
                    }
                } else {
                    Intent intents = new Intent();
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 如果不加这个，则Activity中将不弹出安装界面
                    intents.setAction(android.content.Intent.ACTION_VIEW);
                    File apkFile = new File(Environment.getExternalStorageDirectory() + "/download/" + "示例出行.apk");
                    intents.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    if (isSignedLikeThisApp(apkFile)) {
                        startActivity(intents);
                    }
                }
                // Stopping the service triggers onDestroy, which unregisters this receiver.
                stopSelf();
            }
        };
        //注册下载完成的广播事件
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        startDownload();
        // START_STICKY asks the system to recreate the service if it is killed. A restart runs
        // onStartCommand again, which registers a receiver and enqueues the download again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onStartCommand; receiver is set there before any stop can
        // happen.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    /**
     * Returns false when the file cannot be parsed, has no signatures, or the app's own package
     * lookup fails. Otherwise Arrays.equals needs the same signatures in the same order.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void startDownload() {
        dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(ServerHost.HOST + "/car/apk/app.apk"));
        request.setMimeType("application/vnd.android.package-archive");//类型是软件
        // Saves under the public Downloads directory with the same file name the receiver later
        // opens.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "示例出行.apk"); //路径(这里不可以是一个字段,只能是路径名,表示存放的根文件夹)
        enqueue = dm.enqueue(request);
    }
}
