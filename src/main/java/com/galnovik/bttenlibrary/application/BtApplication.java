/*
 * Keeps a static reference to the running application and a list of live activities, fed by
 * lifecycle callbacks registered in onCreate. finishAll and exit use that list to close every
 * tracked screen. Activities are added when created and removed when destroyed, and getApplication
 * returns null until onCreate has run.
 */
package com.galnovik.bttenlibrary.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

/**
 * Description: 库的Application基类，保存全局实例并记录打开的Activity，用于退出应用
 */
public class BtApplication extends Application {

    /**
     * Assigned in onCreate; static helpers such as the preference utility reach a Context through
     * it.
     */
    private static BtApplication mApplication;
    /**
     * 当前存活的Activity，按创建顺序保存
     */
    private final List<Activity> activityList = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        // Registered once per process, so every activity created afterwards is tracked without
        // help from a base class.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }
        });
    }

    /**
     * 获取Application实例，onCreate之前为null
     */
    public static BtApplication getApplication() {
        return mApplication;
    }

    /**
     * 退出应用：关闭所有Activity并结束进程
     */
    public void exit() {
        finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 关闭所有Activity
     */
    public void finishAll() {
        // Iterates over a copy so that removals made by the destroy callback cannot disturb the
        // loop; already finishing activities are skipped.
        for (Activity activity : new LinkedList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Drops the references at once; destroy callbacks arriving later try to remove entries
        // that are no longer there, and LinkedList.remove simply returns false.
        activityList.clear();
    }
}
