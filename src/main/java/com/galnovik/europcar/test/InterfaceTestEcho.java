/*
 * Fires test requests at the car-service endpoints. Each public action method fills a parameter
 * map with fixed sample values plus the device IMEI. It then passes the endpoint path and full URL
 * to actionGetServerData. That method logs the request, sets the imei entry and sends the request
 * through HttpGetData with LoginBean as the response class. A successful result is only logged.
 */
package com.galnovik.europcar.test;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.http.HttpGetData;
import com.galnovik.europcar.ui.login.LoginBean;
import com.galnovik.europcar.util.httpUtils.TelephonyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口测试
 */
public class InterfaceTestEcho {
    /**
     * Built once when the class loads, from ServerHost.HOST; every endpoint URL below is this root
     * plus one of the paths.
     */
    private static String ROOT_URL = ServerHost.HOST + "/api.php/car";
    private static String SERVICE_INFO = "/serve";//加油，保养，年审，刮蹭错误，汽车故障，景点查询
    private static String SERVICE_BRIGHT = "/bright";//擦光服务
    private static String SERVICE_PARK = "/park";//停车服务
    private static String SERVICE_DRIVING = "/driving";//代驾服务
    private static String SERVICE_REPAIRS = "/repairs";//报修服务
    private static String SERVICE_STOP = "/stop";//终止服务

    //入参
    private static String UID = "uid";
    private static String IMEI = "imei";
    private static String LONGTITUDE = "longtitude";
    private static String LATITUDE = "latitude";
    private static String CASH_TYPE = "cash_type";
    private static String SITE = "site";
    private static String CID = "cid";//服务id
    private static String ADDRESS = "address";//位置
    private static String CAUSE = "cause";//项目名

    //加油，保养，年审，刮蹭错误，汽车故障，景点查询
    public void actionServiceInfo(Context mContext) {
        Map<String, String> params = new HashMap<>();
        // Keys and values pair by position: uid gets "42", imei the device IMEI, then longtitude
        // and latitude get fixed coordinate strings.
        setMapParams(params, new String[]{UID, IMEI, LONGTITUDE, LATITUDE},
                new String[]{"42", TelephonyUtils.getInstance(mContext).getIMEI(),
                "114.439045", "30.452232"});

        // The endpoint path doubles as the command label that actionGetServerData logs.
        actionGetServerData(mContext, SERVICE_INFO, ROOT_URL + SERVICE_INFO,
                (HashMap<String, String>) params, LoginBean.class);
    }

    //擦光服务
    public void actionBlingCarInfo(Context mContext) {
        Map<String, String> params = new HashMap<>();
        setMapParams(params, new String[]{UID, CASH_TYPE, IMEI},
                new String[]{"42", "1", TelephonyUtils.getInstance(mContext).getIMEI()});

        actionGetServerData(mContext, SERVICE_BRIGHT, ROOT_URL + SERVICE_BRIGHT,
                (HashMap<String, String>) params, LoginBean.class);
    }

    //停车服务
    public void actionParkInfo(Context mContext) {
        Map<String, String> params = new HashMap<>();
        setMapParams(params, new String[]{UID, SITE, IMEI, LONGTITUDE, LATITUDE},
                new String[]{"42", "湖北", TelephonyUtils.getInstance(mContext).getIMEI(),
                "114.439045", "30.452232"});

        actionGetServerData(mContext, SERVICE_PARK, ROOT_URL + SERVICE_PARK,
                (HashMap<String, String>) params, LoginBean.class);
    }

    //代驾服务
    public void actionDrivingInfo(Context mContext) {
        Map<String, String> params = new HashMap<>();
        setMapParams(params, new String[]{UID, IMEI},
                new String[]{"42", TelephonyUtils.getInstance(mContext).getIMEI()});

        actionGetServerData(mContext, SERVICE_DRIVING, ROOT_URL + SERVICE_DRIVING,
                (HashMap<String, String>) params, LoginBean.class);
    }

    //报修服务
    public void actionRepairsInfo(Context mContext) {
        Map<String, String> params = new HashMap<>();
        setMapParams(params, new String[]{UID, CID, IMEI, ADDRESS, CAUSE, LONGTITUDE, LATITUDE},
                new String[]{"42", "5", TelephonyUtils.getInstance(mContext).getIMEI(), "湖北",
                        "1", "666.66", "333.63"});

        actionGetServerData(mContext, SERVICE_REPAIRS, ROOT_URL + SERVICE_REPAIRS,
                (HashMap<String, String>) params, LoginBean.class);
    }

    //终止服务
    public void actionStopInfo(Context mContext) {
        Map<String, String> params = new HashMap<>();
        // Here the longitude key is the literal "longitude" rather than the LONGTITUDE constant,
        // so this request sends that spelling.
        setMapParams(params, new String[]{UID, CID, ADDRESS, IMEI, "longitude", LATITUDE},
                new String[]{"42", "5", "湖北", TelephonyUtils.getInstance(mContext).getIMEI(),
                        "666.66", "333.63"});

        actionGetServerData(mContext, SERVICE_STOP, ROOT_URL + SERVICE_STOP,
                (HashMap<String, String>) params, LoginBean.class);
    }

    /**
     * Logs the command, URL, response class and every parameter, then sets imei and issues the
     * request. The listener logs a success; errors and list results trigger no action.
     */
    public void actionGetServerData(Context mContext, String command, String url, HashMap<String, String> params,
                                    Class<?> clazz) {
        Log.i("zlyecho", "command:" + command);
        Log.i("zlyecho", "url:" + url);
        Log.i("zlyecho", "clazz:" + clazz.getCanonicalName());
        Log.i("zlyecho", "map:" + params.size());
        for (String keys : params.keySet()) {
            Log.i("zlyecho", "key:" + keys + "\tvalue:" + params.get(keys));
        }
        // The imei entry is written again from TelephonyUtils, replacing the value setMapParams
        // added. It is also added in the case where setMapParams skipped it because the IMEI was
        // empty.
        if (params != null)
            params.put("imei", TelephonyUtils.getInstance(mContext).getIMEI());
        HttpGetData.getInstance(mContext).getData(url,
                params, new HttpGetData.GetResponseListener() {
                    @Override
                    public void getObject(Object res) {
                        Log.i("zlyecho", res.toString());
                        Log.i("zlyecho", res.toString());
                    }

                    @Override
                    public void getError(String error) {

                    }

                    @Override
                    public <T extends Response> void getArrayList(ArrayList<T> list) {

                    }

                }, clazz);
    }


    /**
     * Keys and values are paired by index up to the shorter array, so extra entries on either side
     * are ignored; for example, 3 keys and 4 values add 3 pairs. A null map or array adds nothing.
     */
    protected void setMapParams(Map<String, String> params, String[] key, String[] value) {
        if (null == params || null == key || null == value) {
            return;
        }
        int length = (key.length > value.length) ? value.length : key.length;
        for (int index = 0; index < length; index++) {
            setMapParams(params, key[index], value[index]);
        }
    }

    /**
     * 添加http请求参数
     *
     * @param params
     * @param key
     * @param value
     */
    protected void setMapParams(Map<String, String> params, String key, String value) {
        // A null key, or a null or empty value, is skipped rather than stored, so that parameter
        // is left out of the request.
        if (null == params || null == key || TextUtils.isEmpty(value)) {
            return;
        }
        params.put(key, value);
    }
}
