/*
 * Lazily created single instance that looks up resource ids by name in the app's own package.
 */
package com.galnovik.bttenlibrary.util;

import android.content.Context;

/**
 * Description: 按名字取资源id（在应用包名下查找）
 */
public class ResourceHelper {

    private static ResourceHelper mResourceHelper;
    private Context mContext;

    private ResourceHelper(Context context) {
        // Stores the application context rather than the caller's, so the static instance holds no
        // activity; the first caller's context serves all later calls.
        mContext = context.getApplicationContext();
    }

    public static ResourceHelper getInstance(Context context) {
        if (mResourceHelper == null) {
            mResourceHelper = new ResourceHelper(context);
        }
        return mResourceHelper;
    }

    /**
     * 字符串资源id，找不到时为0
     */
    public int getStringId(String name) {
        return mContext.getResources().getIdentifier(name, "string", mContext.getPackageName());
    }
}
