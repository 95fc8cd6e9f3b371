/*
 * Builds and sends form requests through OkHttpUtils, chiefly a multipart upload of compressed
 * photos with device and login parameters. postFileRequest collects parameters with setMapParams,
 * which drops missing values. It then compresses each image path into a file part and posts
 * everything to the SubmitUse_img endpoint with the caller's callback. The array overload of
 * setMapParams pairs keys and values by index and hands each pair to the single-entry overload.
 */
package com.galnovik.europcar.util.httpUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galnovik.bttenlibrary.util.SharePreferenceUtils;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.util.BitmapUtils;
import com.galnovik.europcar.util.MyStringCallBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpUtils {

    public static HttpUtils instance;

    private GetBuilder mGet;
    private PostFormBuilder mPost;

    public HttpUtils() {
        OkHttpUtils.getInstance().getOkHttpClient().newBuilder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .writeTimeout(15000L, TimeUnit.MILLISECONDS)
                .build();
        // The post and get builders are created once per HttpUtils object and used by every
        // request made through it.
        mPost = OkHttpUtils.post();
        mGet = OkHttpUtils.get();
    }

    /**
     * Returns the stored instance when one is set, otherwise a new HttpUtils; nothing in this
     * class assigns instance.
     */
    public static HttpUtils getInstance() {
        if (instance != null) {
            return instance;
        }
        return new HttpUtils();
    }

    //上传图片
    public void postFileRequest(Context context, ArrayList<String> pathList, String cid,
                                MyStringCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();

        String[] key = {"imei", "cid", "uid", "token", "ostype", "version"};
        // Values line up with the keys above by index; a null or empty value, such as a null IMEI,
        // leaves its key out of the request.
        String[] value = {
                TelephonyUtils.getInstance(context).getIMEI(),
                cid,
                EuropCarApplication.getInstance().getLoginInfo().getUid(),
                EuropCarApplication.getInstance().getLoginInfo().getToken(),
                EuropCarApplication.getInstance().getLoginInfo().getType(),
                SharePreferenceUtils.getValueByString("VERSION_CODE")
        };
        setMapParams(map, key, value);

        String TAG = "uplog";
        Map<String, File> fileMap = new HashMap<>();
        Log.i(TAG, "上传图片个数：" + pathList.size());
        // Each image is compressed first and sent under picname plus its index, e.g. picname0,
        // picname1; an empty list still posts the parameters with no files.
        for (int i = 0; i < pathList.size(); i++) {
            String newPath = BitmapUtils.compressImageUpload(pathList.get(i));
            File file = new File(newPath);
            fileMap.put("picname" + i, file);
        }
        Log.i(TAG, "上传图片键值对个数：" + fileMap.size());

        String url = ServerHost.HOST + "/car/api.php/car/SubmitUse_img";
        // The file map is attached under the form name files, and the response is delivered to the
        // given callback.
        mPost.url(url).params(map).files("files", fileMap).build().execute(callBack);
    }

    /**
     * 设置Map请求参数
     *
     * @param map         请求参数集合
     * @param Key_Strings 请求参数键
     * @param Values      请求参数值
     */
    protected void setMapParams(Map<String, String> map, String[] Key_Strings, String[] Values) {

        // A null map or null array makes this a no-op.
        if (map == null || Key_Strings == null || Values == null) {

            return;
        }
        int lengths;
        // 确保不出现键值不匹配的情况,所以以小的参数个数作为循环值
        if (Key_Strings.length > Values.length) {

            lengths = Values.length;
        } else {
            lengths = Key_Strings.length;
        }

        for (int i = 0; i < lengths; i++) {

            setMapParams(map, Key_Strings[i], Values[i]);
        }
    }

    /**
     * 设置Map请求参数
     *
     * @param map        请求参数集合
     * @param Key_String 请求参数键
     * @param Values     请求参数值
     */
    protected void setMapParams(Map<String, String> map, String Key_String, String Values) {

        // An entry is skipped when its key is null or its value is null or empty; a key already in
        // the map is overwritten.
        if (map == null || Key_String == null || TextUtils.isEmpty(Values)) {

            return;
        }

        map.put(Key_String, Values);
    }
}
