/*
 * Catches any exception that no thread handles, writes its stack trace to the log and to a
 * timestamped file under the app's files directory, then passes it to the handler that was the
 * default before. getInstance returns the one shared instance. init must run with a Context before
 * any crash, because saving uses that Context to find the files directory.
 */
package com.galnovik.europcar.crash;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常堆栈写入日志和应用私有目录下的 crash 文件夹，再交给系统默认的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    /**
     * The shared instance, created lazily under the class lock in getInstance.
     */
    private static CrashHandler instance;
    private Context mContext;
    /**
     * The handler installed before this one; if it is null, nothing runs after saving.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 注册为默认的未捕获异常处理器
     */
    public void init(Context context) {
        mContext = context;
        // 再次初始化时（同一进程里重新创建Application）保留原来的默认处理器，避免交给自己
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mDefaultHandler = current;
        }
        // Installed only after the old handler is captured, so uncaughtException can still reach
        // it.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Saving first writes the file before the default handler runs, since that handler may end
        // the process.
        saveCrashInfo(ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 保存异常堆栈到文件 crash/crash-时间.log
     */
    private void saveCrashInfo(Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // Writes the full trace, causes included, into the string buffer rather than to stderr.
        ex.printStackTrace(printWriter);
        printWriter.close();
        String info = writer.toString();
        Log.e(TAG, info);
        try {
            // If init never ran, mContext is null and this line throws; the catch below then logs
            // the failure.
            File dir = new File(mContext.getFilesDir(), "crash");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Names have second precision, e.g. crash-yyyyMMdd-140307.log for a crash at 14:03:07;
            // two crashes in the same second share a name, and the later one overwrites the file.
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
            FileWriter fileWriter = new FileWriter(new File(dir, "crash-" + time + ".log"));
            fileWriter.write(info);
            fileWriter.close();
        } catch (Exception e) {
            Log.e(TAG, "save crash info failed", e);
        }
    }
}
