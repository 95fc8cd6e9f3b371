/*
 * Settings screen that shows the installed version name and the cache size, with rows for password
 * change, help, version update, cache clearing and logout, all handled in one onClick switch.
 * initData asks the server for the latest version and its download link; until that reply arrives
 * service_version is null and the version row does nothing. An update is downloaded by the system
 * DownloadManager into the public Downloads folder under one fixed file name. A completion
 * receiver then checks that download's status and passes the finished file to installAPK, which
 * starts the installer only when the archive is signed exactly like this app. Cache clearing
 * reports its result through a delayed Handler message, and logout waits for HttpManager's
 * callback before it wipes the stored login and returns to LoginActivity.
 */
package com.galnovik.europcar.ui.person.setup;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.http.HttpGetData;
import com.galnovik.bttenlibrary.util.SharePreferenceUtils;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.MessageDialog;
import com.galnovik.europcar.View.dialog.BaseNiceDialog;
import com.galnovik.europcar.View.dialog.LoadingDialog;
import com.galnovik.europcar.View.dialog.NiceDialog;
import com.galnovik.europcar.View.dialog.ViewConvertListener;
import com.galnovik.europcar.View.dialog.ViewHolder;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.bean.UpdataVersionBean;
import com.galnovik.europcar.test.IOUtils;
import com.galnovik.europcar.test.PermissionUtils;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.load_manager.ActivityManager;
import com.galnovik.europcar.ui.login.LoginActivity;
import com.galnovik.europcar.ui.main.MessageBackActivity;
import com.galnovik.europcar.ui.person.helpcenter.HelpCenterActivity;
import com.galnovik.europcar.util.ApkisOkUtils;
import com.galnovik.europcar.util.CacheDataManager;
import com.galnovik.europcar.util.NetWorkUtil;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.baiduMapTools.BaiduMapManager;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.galnovik.europcar.util.httpUtils.TelephonyUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import me.iwf.photopicker.entity.Photo;

//设置界面
public class SetupActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener {

    private RelativeLayout re_back;
    private RelativeLayout re_set_up_pwd;//修改密码
    RelativeLayout re_version;
    public String filepath;
    private RelativeLayout delete;//清除缓存
    private RelativeLayout re_help_center;//帮助中心
    private TextView btn_login_out;//登录退出
    private TextView cache;//缓存
    Photo photo;
    /**
     * Holds the last clear-cache result message. The confirm click replaces it with a fresh
     * Message each time, because a Message already queued on a Handler can't be enqueued again.
     */
    private Message msg = new Message();
    TextView tv_version;
    String current_version;
    /**
     * Stays null until the updateInfo reply is handled in initData. The version row's click checks
     * this to tell whether the server has answered.
     */
    String service_version;//服务器返回版本号
    boolean isNet;//是否有网络
    public LoadingDialog mDLoading;
    private SharedPreferences.Editor sharedPreferences;
    /**
     * Set in the same reply callback as service_version, so it is filled in before the update
     * dialog can be reached, and downLoadApk can parse it.
     */
    String url;//更新链接
    /**
     * Id returned by enqueue. checkStatus filters the download query by this id, so completion
     * broadcasts for other downloads are ignored.
     */
    long downloadId;
    DownloadManager downloadManager;
    /**
     * Same folder and file name that downLoadApk writes to and installAPK reads. The update
     * dialog's existence check therefore sees the file that the download produces.
     */
    File mobile_apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "\u516d\u516d\u79df\u8f66.apk");
    /**
     * Set only in checkStatus: 1 while running, 2 when paused, 3 when pending, and 0 after success
     * or failure.
     */
    private int isDownload = 0;//下载状态
    /**
     * Server version with its dots removed, e.g. "2.1.3" becomes "213". Only the log line in
     * initData uses it; the update decision compares the dotted strings.
     */
    String third_service_version_name;//服务器版本号去掉点后的数字
    String third_current_version_name;//本地版本号去掉点后的数字

    public void isNet() {
        // Stores the availability result in the isNet field. checkNetwork is called only when no
        // network is found.
        isNet = NetWorkUtil.isNetworkAvalible(this);
        if (!isNet) {
            NetWorkUtil.checkNetwork(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_up);
        isNet();
        setTitle("\u8bbe\u7f6e");
        // initView must come before getCache, because it binds the cache TextView. If the order
        // were swapped, the resulting exception would be swallowed by getCache's catch and the
        // size label would stay empty.
        initView();
        getCache();
    }

    @Override
    protected void initView() {
        filepath = SharePreferenceUtils.getValueByString("filepath");
        re_set_up_pwd = (RelativeLayout) findViewById(R.id.re_set_up_pwd);
        tv_version = (TextView) findViewById(R.id.tv_version);
        re_version = (RelativeLayout) findViewById(R.id.re_version);
        delete = (RelativeLayout) findViewById(R.id.delete);
        re_help_center = (RelativeLayout) findViewById(R.id.re_help_center);
        btn_login_out = (TextView) findViewById(R.id.btn_login_outs);
        re_back = (RelativeLayout) findViewById(R.id.re_back);
        cache = (TextView) findViewById(R.id.cache);
        // If the package lookup fails, getV returns its fixed fallback text instead of a version,
        // and that text is what gets shown and later compared with the server version.
        current_version = getV();
        tv_version.setText("V" + current_version);
        // Created once here. exitUser shows it, and both logout callbacks dismiss it.
        mDLoading = new LoadingDialog(SetupActivity.this, "", R.mipmap.waiting, "GIF", R.style.loddialog);
        super.initView();
    }

    @Override
    public void actionToolLeft() {
        finish();
    }

    /**
     * Reads versionName from this app's own PackageInfo. Any exception is printed and replaced by
     * a fixed message string, so the method does not throw.
     */
    public String getV() {
        String ver = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            ver = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            ver = "\u83b7\u53d6\u7248\u672c\u53f7\u5931\u8d25";
        }
        return ver;
    }

    @Override
    protected void initListener() {
        // The activity itself is the listener for all six rows, and the switch in onClick tells
        // them apart by view id.
        re_set_up_pwd.setOnClickListener(this);
        re_version.setOnClickListener(this);
        delete.setOnClickListener(this);
        re_help_center.setOnClickListener(this);
        btn_login_out.setOnClickListener(this);
        re_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.re_back:
                jump(MessageBackActivity.class, false);
                break;
            case R.id.re_version://版本更新
                // Before the server reply arrives, a tap does nothing at all: no dialog and no
                // toast.
                if (service_version == null) {//服务器版本号还未返回
                    break;
                }
                // Only a positive compareVersion result opens the update dialog. An equal or lower
                // server version falls through to the "latest version" toast.
                if (BaiduMapManager.compareVersion(service_version, current_version) > 0) {//说明本地版本小于服务器版本 要更新
                    NiceDialog.init()
                            .setLayoutId(R.layout.activity_update_version_set_centry)
                            .setConvertListener(new ViewConvertListener() {
                                @Override
                                public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                    TextView cancel = holder.getView(R.id.cancel);
                                    TextView sure = holder.getView(R.id.sure);
                                    TextView tv_name = holder.getView(R.id.tv_name);
                                    tv_name.setText("\u53d1\u73b0\u65b0\u7248\u672cV" + service_version + "    \u8bf7\u66f4\u65b0");
                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    sure.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // A file that is already present may be a finished
                                            // download or one still being written. It is installed
                                            // only if ApkisOkUtils accepts the archive at that
                                            // path; otherwise a toast is shown and the dialog
                                            // stays open.
                                            if (mobile_apkFile.exists()) {
                                                //存在这个路径  需要校验正确
                                                if (ApkisOkUtils.getUninatllApkInfo(getApplicationContext(), mobile_apkFile.getAbsolutePath())) {
                                                    installAPK();
                                                } else {
                                                    ToastUtil.showShort(getApplicationContext(), "\u60a8\u7684apk\u5b89\u88c5\u5305\u6b63\u5728\u4e0b\u8f7d\uff0c\u8bf7\u7a0d\u540e");
                                                }
                                            } else {
                                                // The download starts only when
                                                // PermissionUtils.isWrite (given 725) returns true.
                                                // When it returns false, this click does nothing
                                                // more and the dialog stays open.
                                                if (PermissionUtils.isWrite(SetupActivity.this, 725)) {
                                                    ToastUtil.showShort(getApplicationContext(), "\u53ef\u5728\u901a\u77e5\u680f\u67e5\u770b\u4e0b\u8f7d\u8fdb\u5ea6");
                                                    dialog.dismiss();
                                                    downLoadApk();
                                                }
                                            }
                                        }
                                    });
                                }
                            })
                            .setWidth(280)
                            .setOutCancel(true)
                            .setAnimStyle(R.style.EnterExitAnimation)
                            .show(getSupportFragmentManager());
                } else {
                    ToastUtil.showShort(getApplicationContext(), "\u5df2\u662f\u6700\u65b0\u7248\u672c\uff0c\u65e0\u9700\u66f4\u65b0");//弹窗
                }
                break;
            case R.id.re_help_center:
                //帮助中心
                jump(HelpCenterActivity.class, false);
                break;
            case R.id.re_set_up_pwd:
                jump(ChangePwdActivity.class, false);
                break;
            case R.id.delete://清除缓存

                final MessageDialog messageDialog = new MessageDialog(this, null, MessageDialog.STYLE_HORIZONTAL_2, "\u60a8\u786e\u5b9a\u8981\u6e05\u9664\u7f13\u5b58\u5417\uff1f", new String[]{"\u53d6\u6d88", "\u786e\u5b9a"});//自己定义的样式 ，左右排列
                messageDialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                    @Override
                    public void onDialogClick(String event, int index) {
                        // The first button has no action of its own; only the second button clears
                        // the cache.
                        if (index == MessageDialog.BUTTON_POSITION_ONE) {
                            //一位按键
                            //点击左边按钮关闭弹窗
                        } else if (index == MessageDialog.BUTTON_POSITION_TWO) {
                            //2位按键
                            msg = new Message();
                            // Success sets what to 1 and an exception sets it to 2. The handler
                            // reacts only to 1, so a failed clear shows no message.
                            try {
                                CacheDataManager.clearAllCache(getApplicationContext());//将数据缓存全部清理掉
                                msg.what = 1;
                            } catch (Exception e) {
                                e.printStackTrace();
                                msg.what = 2;
                            }
                            // The result toast and the label reset appear one second after the
                            // clear, not right away.
                            handler.sendMessageDelayed(msg, 1000);
                        }
                    }
                });
                messageDialog.show();

                break;
            case R.id.btn_login_outs:
                //弹窗 并关闭推送
                final MessageDialog logoutDialog = new MessageDialog(this, null, MessageDialog.STYLE_HORIZONTAL_2_DIFFERENT, "\u60a8\u786e\u5b9a\u8981\u9000\u51fa\u767b\u5f55\u5417\uff1f", new String[]{"\u53d6\u6d88", "\u786e\u5b9a"});//自己定义的样式 ，左右排列
                logoutDialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                    @Override
                    public void onDialogClick(String event, int index) {
                        if (index == MessageDialog.BUTTON_POSITION_ONE) {
                            //一位按键
                            //点击左边按钮关闭弹窗
                        } else if (index == MessageDialog.BUTTON_POSITION_TWO) {
                            // Push is stopped as soon as the user confirms, before the server's
                            // logout reply comes back, so it stays stopped even if onUiError runs.
                            exitUser();
                            JPushInterface.stopPush(SetupActivity.this);
                        }
                    }
                });
                logoutDialog.show();
                break;
        }
    }

    public void scanFileAsync(Context ctx, String filePath) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        ctx.sendBroadcast(scanIntent);
    }

    /**
     * On KitKat and later, MediaScannerConnection scans the path, and the Uri it reports is then
     * broadcast again as a scan request. Older versions instead send ACTION_MEDIA_MOUNTED for the
     * file's parent directory.
     */
    public static void updateFileFromDatabase(final Context context, final String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    context.sendBroadcast(mediaScanIntent);
                }
            });
        } else {
            String relationDir = new File(path).getParent();
            File file = new File(relationDir);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file.getAbsoluteFile())));
        }
    }

    private void downLoadApk() {
        // Any earlier file with the fixed name is removed first, so the new download can take the
        // exact name that mobile_apkFile and installAPK expect.
        IOUtils.rmoveFile("\u516d\u516d\u79df\u8f66.apk");
//开始下载
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // url comes from the updateInfo reply. This method is reached only after service_version
        // was set in that same callback.
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // 漫游时不允许下载
        request.setAllowedOverRoaming(false);
        // Saves to the public Downloads folder with the fixed name, which is the path that
        // installAPK later rebuilds.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "\u516d\u516d\u79df\u8f66.apk");//在默认public下载文件夹的下载
        // 设置允许使用的网络类型，这里是移动网络和wifi都可以
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // The APK MIME type lets the system download UI and notification treat the file as an
        // installable package.
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
// 设置通知栏消息标题
        request.setTitle("\u516d\u516d\u79df\u8f66APP");
        request.setDescription("\u6b63\u5728\u4e0b\u8f7d\u4e2d...");
// 在系统下载管理界面中显示
        request.setVisibleInDownloadsUi(true);
        // The enqueue result is stored before the receiver is registered, so checkStatus always
        // has the id to filter on when a completion broadcast arrives.
        downloadId = downloadManager.enqueue(request);
        // ACTION_DOWNLOAD_COMPLETE fires when a download finishes, whether it succeeded or failed,
        // so checkStatus reads the real status instead of assuming success.
        registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each completion broadcast leads to a status query for downloadId, whichever download
            // actually finished.
            checkStatus();
        }
    };

    /**
     * Looks up the stored downloadId and acts on its status column. An empty cursor (for example,
     * a download removed from the manager) changes nothing. The cursor is closed in both cases.
     */
    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        //通过下载的id查找
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                //下载暂停
                case DownloadManager.STATUS_PAUSED:
                    isDownload = 2;

                    break;
                //下载延迟
                case DownloadManager.STATUS_PENDING:
                    isDownload = 3;

                    break;
                //正在下载
                case DownloadManager.STATUS_RUNNING:
                    isDownload = 1;

                    break;
                //下载完成
                case DownloadManager.STATUS_SUCCESSFUL:
                    isDownload = 0;
                    //下载完毕后，安装新版本
                    installAPK();
                    break;
                //下载失败
                case DownloadManager.STATUS_FAILED:
                    isDownload = 0;
                    // Failure resets isDownload to 0 and shows the same failure toast that
                    // installAPK uses when a signature does not match.
                    Toast.makeText(getApplicationContext(), "\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        c.close();
    }

    /**
     * 安装新版本应用
     */
    private void installAPK() {
        // Builds the same path as mobile_apkFile, i.e. the destination set in downLoadApk.
        File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "\u516d\u516d\u79df\u8f66.apk");
        // A file that fails the signature check is deleted. The next tap in the update dialog then
        // finds no file and starts a new download instead of retrying the bad one.
        if (!isSignedAsThisApp(apkFile)) {
            apkFile.delete();
            Toast.makeText(getApplicationContext(), "\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is set before the version branch, so the installer intent always carries it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * Returns false unless the archive can be parsed, has this app's package name and carries at
     * least one signature, and the installed app also has signatures. The two signature arrays are
     * compared as sets, so their order doesn't matter. For example, one matching signature on each
     * side gives true, but an archive with an extra signature gives false. Any exception also
     * gives false.
     */
    private boolean isSignedAsThisApp(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures)).equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void initData() {
        //请求后台服务器
        HashMap<String, String> map = new HashMap<>();
        // Sends uid, token and IMEI as parameters. The login info is read from the application
        // object at call time.
        setMapParams(map, new String[]{"uid", "token", "imei"}, new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                EuropCarApplication.getInstance().getLoginInfo().getToken(), TelephonyUtils.getInstance(this).getIMEI()});
        // The reply is parsed into UpdataVersionBean, which is why getObject can cast res
        // directly.
        HttpGetData.getInstance(getApplicationContext()).getData(ServerHost.HOST + "/car/api.php/Server/updateInfo", map, new HttpGetData.GetResponseListener() {
            @Override
            public void getObject(Object res) {
                final String final_version, localVersion;
                Log.i("\u7248\u672c\u66f4\u65b0\u6d88\u606f", new Gson().toJson(res));
                UpdataVersionBean bean = (UpdataVersionBean) res;
                service_version = bean.getVersion();
                url = bean.getLink();
                // Dots are stripped only to build the log values, e.g. "1.2.10" becomes "1210".
                // The stripped digits play no part in the update decision.
                final_version = service_version.replace(".", "").toString().trim();
                localVersion = current_version.replace(".", "").toString().trim();
                third_service_version_name = final_version;
                third_current_version_name = localVersion;
                Log.i("\u7248\u672c\u4fe1\u606f", "\u670d\u52a1\u5668\u7248\u672c\u53f7" + Integer.parseInt(third_service_version_name) + "      \u672c\u5730\u7248\u672c" + third_current_version_name + "  \u8f6c\u5316\u540e  " + Integer.parseInt(third_current_version_name));
            }

            @Override
            public void getError(String error) {
                // On error, service_version and url stay as they were, so before any success the
                // version row keeps ignoring taps.
                ToastUtil.showShort(getApplicationContext(), error);
            }

            @Override
            public <T extends Response> void getArrayList(ArrayList<T> object) {

            }
        }, UpdataVersionBean.class);
    }

    //退出登录
    private void exitUser() {
        // The dialog stays up until onUichangeAfter or onUiError receives the "/Login/Outlogin"
        // command.
        mDLoading.show();
        HttpManager.getHttpMangerInstance(this, getApplicationContext()).actionExitUser("/Login/Outlogin");
    }

    @Override
    public void onUichangeBefore(String command) {

    }

    @Override
    public void onUichangeAfter(String command, Object res) {
        // This string must match the one passed to actionExitUser in exitUser, or the reply is
        // ignored.
        if (command.equals("/Login/Outlogin")) {
            ResponseBean responseBean = (ResponseBean) res;
            if (mDLoading != null) {
                mDLoading.dismiss();
            }
            // When getIslogin returns 1, only the loading dialog is dismissed and the user stays
            // on this screen. Any other value wipes the local login and goes to the login screen.
            if (responseBean.getIslogin() == 1) {
                return;
            } else {
                // On commit, SharedPreferences.Editor applies clear() before the puts, whatever
                // order they were called in. So the "userlogin" file ends up holding only these
                // nine keys, each set to an empty string.
                sharedPreferences = getSharedPreferences("userlogin", MODE_PRIVATE).edit();
                sharedPreferences.putString("uid", "");
                sharedPreferences.putString("token", "");
                sharedPreferences.putString("username", "");
                sharedPreferences.putString("img", "");
                sharedPreferences.putString("type", "");
                sharedPreferences.putString("phone", "");
                sharedPreferences.putString("userpwd", "");
                sharedPreferences.putString("mytjm", "");
                sharedPreferences.putString("caruse", "");
                sharedPreferences.clear();
                EuropCarApplication.getInstance().setPersonImgUrl(null);
                EuropCarApplication.getInstance().setCurrentName(null);
                // commit writes to disk synchronously, so the wiped values are saved before
                // LoginActivity starts.
                sharedPreferences.commit();
                EuropCarApplication.getInstance().setLoginInfo(null);
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//返回到登录界面
                // After starting LoginActivity with CLEAR_TOP and request code 200, every activity
                // tracked by ActivityManager is removed, and this screen finishes too.
                startActivityForResult(intent, 200);
                ActivityManager.removeAllActivity();
                finish();
            }
        }
    }

    @Override
    public void onUiError(String command, String msg) {
        // Only the loading dialog is dismissed here. The stored login is kept, and the user stays
        // signed in locally.
        if (command.equals("/Login/Outlogin")) {
            if (mDLoading != null) {
                mDLoading.dismiss();
            }
        }
    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> res) {

    }

    //获取缓存
    private void getCache() {
        try {
            // Shows whatever size text CacheDataManager reports. Any exception is printed, and the
            // label keeps its previous text.
            cache.setText(CacheDataManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示清理结果
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 (clear succeeded) is handled. The value 2 from a failed clear, and
            // any other value, are ignored.
            switch (msg.what) {
                case 1:
                    Toast.makeText(getApplicationContext(), "\u6e05\u7406\u5b8c\u6210", Toast.LENGTH_SHORT).show();
                    try {
                        // The label is set to a literal "0" instead of measuring the cache size
                        // again after clearing.
                        cache.setText("0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


}
