// Stand-in for RxPermissions (the old getInstance(Context) API), on the served RxJava 2. request()
// gives one Boolean: whether the platform reports every permission as granted
// (checkSelfPermission), checked when subscribed. It shows no permission dialog.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private static boolean logging;

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    /** The logging setting is shared by every instance, as by one shared object. */
    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context.getApplicationContext());
    }

    public void setLogging(boolean logging) {
        RxPermissions.logging = logging;
    }

    public Observable<Boolean> request(final String... permissions) {
        // Only reads the current grants and never asks, while RxPermissions asks the user for
        // missing permissions first.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                boolean all = true;
                for (String permission : permissions) {
                    boolean granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
                    if (logging) {
                        Log.d(TAG, permission + (granted ? " granted" : " denied"));
                    }
                    all &= granted;
                }
                return all;
            }
        });
    }
}
