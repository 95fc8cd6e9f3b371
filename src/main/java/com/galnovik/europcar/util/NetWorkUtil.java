/*
 * Checks whether any network reported by the connectivity service is connected. If none is, shows
 * a one-button dialog whose button opens the system wireless settings screen. checkNetwork relies
 * on isNetworkAvalible, so both use the same test.
 */
package com.galnovik.europcar.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.galnovik.europcar.View.MessageDialog;

public class NetWorkUtil {
    /**
     * 检查网络是否可用
     * 
     * @param context
     * @return 可用返回 true,否则返回false
     */
    public static boolean isNetworkAvalible(Context context) {
    	boolean bRet = false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // Scans every network the device knows of, not only the active one, so a single
            // CONNECTED entry such as mobile data while Wi-Fi is off counts as available.
            NetworkInfo[] net_info = connectivity.getAllNetworkInfo();// 获取网络连接的信息   
            if (net_info != null) {
    			for (int i = 0; i < net_info.length; i++) {// 判断是否有网络连接
    				if (net_info[i].getState() == NetworkInfo.State.CONNECTED) {
    					return true;
    				}
    			}
    		}
        }
        
        // Reached only when the service is missing or no entry is CONNECTED, so the result is
        // false.
        return bRet;
    }
    
    /**
	 * 是否连接网络,没有连接显示dialog
	 * @param activity
	 */
	public static void checkNetwork(final Activity activity) {
		if (!isNetworkAvalible(activity)) {
			final MessageDialog msgDialog = new MessageDialog(activity, null, MessageDialog.STYLE_HORIZONTAL_1,
					"网络不可用，请查看网络连接！", new String[] {"确定"});
			msgDialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
				@Override
				public void onDialogClick(String tag, int which) {
					if (which == MessageDialog.BUTTON_POSITION_ONE) {
						// Request code 0 lets the calling activity recognise the return from the
						// settings screen in onActivityResult.
						Intent mIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						activity.startActivityForResult(mIntent, 0);
					}
				}
			});
			msgDialog.show();
		}
	}
}
