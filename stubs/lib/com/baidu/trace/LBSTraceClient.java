// Stand-in for the Baidu trace SDK's LBSTraceClient; the app only creates it, so it holds the
// context and sends nothing.
package com.baidu.trace;

import android.content.Context;

public class LBSTraceClient {
    private final Context context;

    public LBSTraceClient(Context context) {
        this.context = context;
    }
}
