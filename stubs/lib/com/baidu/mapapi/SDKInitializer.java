// Stand-in for the Baidu map SDK's initializer: there is no native engine to load here, so it only
// remembers the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
