// Stand-in for the JPush SDK's JPushInterface. There is no push service here: it keeps whether
// push is on and logs the calls.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debugMode;
    private static boolean stopped = true;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        stopped = false;
        if (debugMode) {
            Log.d(TAG, "init " + context.getPackageName());
        }
    }

    public static void stopPush(Context context) {
        stopped = true;
        if (debugMode) {
            Log.d(TAG, "stopPush");
        }
    }

    public static void resumePush(Context context) {
        stopped = false;
        if (debugMode) {
            Log.d(TAG, "resumePush");
        }
    }
}
