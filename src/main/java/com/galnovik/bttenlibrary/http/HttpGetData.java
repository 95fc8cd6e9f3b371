/*
 * Wraps one shared Volley request queue to issue GET and POST calls and hand each outcome to a
 * GetResponseListener. getInstance must run first: it creates the queue, the retry policy and
 * VERSION_CODE, and every request method reads all three. Most request methods add the ostype and
 * version pairs to the caller's map, then build the URL or form body. They queue the request with
 * the shared retry policy and tag, then route the reply through checkResponseInfo or
 * checkResponseArray. Those methods turn the reply into a parsed object, a list or an error
 * message.
 */
package com.galnovik.bttenlibrary.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.http.error.ErrorCode;
import com.galnovik.bttenlibrary.util.LogUtil;
import com.galnovik.bttenlibrary.util.SharePreferenceUtils;
import com.galnovik.bttenlibrary.util.parse.JsonParse;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpGetData {
    public static final String OSTYPE_PARAM = "ostype";
    public static final String VERSION_PARAM = "version";
    public static final String ANDROID_OSTYPE = "1";
    /**
     * Holds only the first character of the app's version name. It stays "" until the first
     * getInstance call, so maps filled before then carry an empty version value.
     */
    public static String VERSION_CODE = "";

    private static HttpGetData mHttpGetData;
    /**
     * Holds the single queue that every request method adds to. It is null until getInstance runs.
     */
    private static RequestQueue mQueue;
    /**
     * Built once in getInstance and attached to every request, so they all share the same timeout
     * and retry settings.
     */
    private static RetryPolicy retryPolicy;
    private static final String TAG = "HttpGetData";
    private static final String CHARSET = "UTF-8";

    /**
     * Per-attempt socket timeout in milliseconds (40 seconds), passed to DefaultRetryPolicy.
     */
    private static final int SOCKET_TIMEOUT = 40000;

    private HttpGetData() {
    }

    /**
     * The three callbacks are the only way results leave this class. getObject receives a success
     * from object or string requests, getArrayList receives a success from array requests, and
     * getError receives a readable message. Volley delivers the callbacks on its delivery thread,
     * which by default is the main thread.
     */
    public interface GetResponseListener {
        void getObject(Object obj);

        <T extends Response> void getArrayList(ArrayList<T> list);

        void getError(String errorMsg);
    }

    /**
     * Lazily creates the singleton. On the first call it also builds the queue, VERSION_CODE and
     * the retry policy. Later calls ignore context and return the existing instance unchanged.
     */
    public static HttpGetData getInstance(Context context) {
        if (mHttpGetData == null) {
            mHttpGetData = new HttpGetData();
            // Uses the application context so the queue does not keep the caller's Activity or
            // Service alive.
            mQueue = Volley.newRequestQueue(context.getApplicationContext());

            String str = getVersionName(context);
            // Keeps only the leading character, e.g. versionName "2.3.1" gives VERSION_CODE "2".
            // It is also saved to preferences under "VERSION_CODE".
            VERSION_CODE = str.substring(0, 1);
            SharePreferenceUtils.savePreferences("VERSION_CODE", VERSION_CODE);

            // 40-second timeout, zero retries and backoff multiplier 1.0, so each request gets
            // exactly one attempt.
            retryPolicy = new DefaultRetryPolicy(SOCKET_TIMEOUT, 0, 1.0f);

        }
        return mHttpGetData;
    }

    /**
     * Returns the installed package's versionName. It returns null if the package manager cannot
     * find the package.
     */
    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        String versionName = null;
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Adds the ostype and version pairs to the caller's own map, so the map keeps them after the
     * call. It then builds the URL with the one-argument getAddress and sends it as a GET.
     */
    public void getData(HashMap<String, String> map, final GetResponseListener listener, final Class<?> clazz) {
        if (map != null) {
            map.put(OSTYPE_PARAM, ANDROID_OSTYPE);
            map.put(VERSION_PARAM, VERSION_CODE);
        }
        getData(getAddress(map), listener, clazz);
    }

    /**
     * Same as the map-only overload, but the URL starts from root_url. For example, root "R" with
     * {id:"7"} becomes "R?params=params&id=7&ostype=1&version=2", in HashMap order.
     */
    public void getData(String root_url, HashMap<String, String> map, final GetResponseListener listener, final Class<?> clazz) {
        if (map != null) {
            map.put(OSTYPE_PARAM, ANDROID_OSTYPE);
            map.put(VERSION_PARAM, VERSION_CODE);
        }
        getData(getAddress(root_url, map), listener, clazz);
    }

    /**
     * Sends a GET and checks the reply: the JSON object is parsed into clazz and, for ResponseBean
     * results, its status decides success.
     */
    public void getData(final String url, final GetResponseListener listener, final Class<?> clazz
    ) {
        // Passing a null JSON body makes JsonObjectRequest use GET rather than POST.
        JsonObjectRequest jor = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                    Log.i("zlyecho", "response,url:"+url);
                    Log.i("zlyecho", "response,json:"+response.toString());

                checkResponseInfo(response, clazz, listener);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network, timeout, HTTP status and parse failures all arrive here.
                // ErrorCode.errorVerify turns them into the message given to getError.
                listener.getError(ErrorCode.errorVerify(error));
            }
        });
        jor.setRetryPolicy(retryPolicy);//设置超时
        // The shared tag lets cancelRequest cancel this request together with every other request
        // made here.
        jor.setTag(TAG);
        mQueue.add(jor);
    }

    /**
     * When isCheckResponse is false, the reply is parsed straight into clazz and passed on without
     * the ResponseBean status check or the empty-reply checks.
     */
    public void getData(final String url, final GetResponseListener listener, final Class<?> clazz
            , final boolean isCheckResponse) {
        JsonObjectRequest jor = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (isCheckResponse) {
                    checkResponseInfo(response, clazz, listener);
                } else {
                    try {
                        // JsonParseException is reported with the parse-failure message. Any other
                        // exception, including one thrown by the listener's own getObject, is
                        // reported with the generic failure message.
                        listener.getObject(JsonParse.JSONObjectToObject(response.toString(), clazz));
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                        listener.getError("数据解析失败！");
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.getError("数据返回失败！");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.getError(ErrorCode.errorVerify(error));
            }
        });
        jor.setRetryPolicy(retryPolicy);//设置超时
        jor.setTag(TAG);
        mQueue.add(jor);
    }

    /**
     * Adds ostype and version to the caller's map, builds a URL from root_url and sends a GET
     * whose body is returned as plain text.
     */
    public void getDataByStr(String root_url, HashMap<String, String> map, final GetResponseListener listener) {
        if (map != null) {
            map.put(OSTYPE_PARAM, ANDROID_OSTYPE);
            map.put(VERSION_PARAM, VERSION_CODE);
        }
        getDataByStr(getAddress(root_url, map), listener);
    }


    /**
     * Sends the URL as a GET with no form parameters. Because the body is handled as String,
     * checkResponseInfo passes the raw text to getObject as long as it is not empty.
     */
    public void getDataByStr(String url, final GetResponseListener listener) {
        Request<String> request = new NormalRequestResponseByStr(url, Request.Method.GET, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                checkResponseInfo(response, String.class, listener);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.getError(ErrorCode.errorVerify(error));
            }
        });
        request.setRetryPolicy(retryPolicy);//设置超时
        request.setTag(TAG);
        mQueue.add(request);
    }

    /**
     * Like the map-only getData: adds the two pairs to the map, builds the URL with
     * getAddress(map) and expects a JSON array reply.
     */
    public void getArrayData(HashMap<String, String> map, final GetResponseListener listener, final Class<?> clazz) {
        if (map != null) {
            map.put(OSTYPE_PARAM, ANDROID_OSTYPE);
            map.put(VERSION_PARAM, VERSION_CODE);
        }
        getArrayData(getAddress(map), listener, clazz);
    }

    public void getArrayData(String root_url, HashMap<String, String> map, final GetResponseListener listener, final Class<?> clazz) {
        if (map != null) {
            map.put(OSTYPE_PARAM, ANDROID_OSTYPE);
            map.put(VERSION_PARAM, VERSION_CODE);
        }
        getArrayData(getAddress(root_url, map), listener, clazz);
    }

    /**
     * Sends a GET that expects a top-level JSON array. checkResponseArray converts its elements to
     * clazz and passes the list to getArrayList.
     */
    public void getArrayData(final String url, final GetResponseListener listener, final Class<?> clazz) {
        JsonArrayRequest jar = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                checkResponseArray(response, clazz, listener);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.getError(ErrorCode.errorVerify(error));
            }
        });
        jar.setRetryPolicy(retryPolicy);
        jar.setTag(TAG);
        mQueue.add(jar);
    }

    /**
     * Cancels the previous request, if one is given, before sending the new one. The new request
     * is returned so the caller can pass it back on the next call, which keeps only the latest
     * search or page in flight.
     */
    public JsonArrayRequest getArrayData(HashMap<String, String> map, final GetResponseListener listener, final JsonRequest request) {
        if (request != null) {
            request.cancel();
        }

        if (map != null) {
            map.put(OSTYPE_PARAM, ANDROID_OSTYPE);
            map.put(VERSION_PARAM, VERSION_CODE);
        }
        JsonArrayRequest jar = new JsonArrayRequest(getAddress(map), new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                // This overload is given no entity class, so the elements stay plain maps.
                checkResponseArray(response, Object.class, listener);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.getError(ErrorCode.errorVerify(error));
            }
        });
        jar.setRetryPolicy(retryPolicy);
        mQueue.add(jar);
        jar.setTag(TAG);
        return jar;
    }

    /**
     * Sends the map as a form-encoded POST body through getParams. The reply is handled as raw
     * text and goes to getObject unless it is empty.
     */
    public void postDataResponseByStr(String url, Map<String, String> map, final GetResponseListener listener) {
        if (map != null) {
            map.put(OSTYPE_PARAM, ANDROID_OSTYPE);
            map.put(VERSION_PARAM, VERSION_CODE);
        }
        // The map passed last becomes the request's form parameters. Volley encodes them as UTF-8
        // url-encoded pairs.
        Request<String> request = new NormalRequestResponseByStr(url, Request.Method.POST, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                checkResponseInfo(response, String.class, listener);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.getError(ErrorCode.errorVerify(error));
            }
        }, map);
        request.setRetryPolicy(retryPolicy);//设置超时
        request.setTag(TAG);
        mQueue.add(request);
    }

    /**
     * Sends a form-encoded POST. The reply body must be a JSON object, otherwise NormalPostRequest
     * reports a ParseError to the error listener.
     */
    public void postData(String url, Map<String, String> map, final GetResponseListener listener, final Class<?> clazz) {
        if (map != null) {
            map.put(OSTYPE_PARAM, ANDROID_OSTYPE);
            map.put(VERSION_PARAM, VERSION_CODE);
        }
        Request<JSONObject> request = new NormalPostRequest(url, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                checkResponseInfo(response, clazz, listener);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.getError(ErrorCode.errorVerify(error));
            }
        }, map);
        request.setRetryPolicy(retryPolicy);//设置超时
        request.setTag(TAG);
        mQueue.add(request);
    }

    /**
     * Same as postData, but it first cancels cancelRequest if that request is still active, and
     * returns the new request so the caller can hand it back on its next call.
     */
    public Request<JSONObject> postData(String url, Map<String, String> map, final GetResponseListener listener, final Class<?> clazz, Request<JSONObject> cancelRequest) {
        // The isCanceled check skips requests that were already cancelled. A null means there is
        // nothing to cancel.
        if (cancelRequest != null && !cancelRequest.isCanceled()) {
            cancelRequest.cancel();
        }
        if (map != null) {
            map.put(OSTYPE_PARAM, ANDROID_OSTYPE);
            map.put(VERSION_PARAM, VERSION_CODE);
        }
        Request<JSONObject> request = new NormalPostRequest(url, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                checkResponseInfo(response, clazz, listener);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.getError(ErrorCode.errorVerify(error));
            }
        }, map);
        request.setRetryPolicy(retryPolicy);//设置超时
        request.setTag(TAG);
        mQueue.add(request);
        return request;
    }

    /**
     * Converts the map to a JSON object body. Unlike the form overloads, no ostype or version pair
     * is added. Any exception thrown while building or queuing the request is reported as the
     * parameter-error message.
     */
    public void postDataByJsonParams(String url, Map<String, String> jsonParam, final GetResponseListener listener, final Class<?> clazz) {
        try {

            JSONObject jsonObject = new JSONObject(jsonParam);
            postDataByJsonParams(url, jsonObject, listener, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            listener.getError("参数信息异常！");
        }
    }

    /**
     * Serialises the object and forwards it. The reply is still checked, because the chain ends
     * with isResponseEmpty false.
     */
    public void postDataByJsonParams(String url, JSONObject jsonParam, final GetResponseListener listener, final Class<?> clazz) {
        postDataByJsonParams(url, jsonParam.toString(), listener, clazz);
    }

    public void postDataByJsonParams(String url, final String jsonParam, final GetResponseListener listener, final Class<?> clazz) {
        postDataByJsonParams(url, jsonParam, listener, clazz, false);
    }

    /**
     * Posts jsonParam as a raw JSON body with an application/json content type. The reply text is
     * then either ignored or checked against clazz.
     */
    public void postDataByJsonParams(String url, final String jsonParam
            , final GetResponseListener listener
            , final Class<?> clazz
            , final boolean isResponseEmpty) {

        // NormalJsonRequest hands the reply back as text, so checkResponseInfo still parses it
        // into clazz itself.
        JsonRequest<String> jsonRequest = new NormalJsonRequest(url, jsonParam, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // With isResponseEmpty set, no body is expected: the listener gets getObject(null)
                // and the response is not checked.
                if (isResponseEmpty) {
                    listener.getObject(null);
                } else {
                    checkResponseInfo(response, clazz, listener);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                listener.getError(ErrorCode.errorVerify(error));
            }
        });
        jsonRequest.setRetryPolicy(retryPolicy);//设置超时
        jsonRequest.setTag(TAG);
        mQueue.add(jsonRequest);
    }

    /**
     * Passes a null root, so the result is "" whatever the map holds.
     */
    public static String getAddress(HashMap<String, String> map) {
        return getAddress(null, map);
    }

    /**
     * Builds a GET URL from root_url and the map's pairs. Only values are URL-encoded, keys are
     * appended as they are.
     */
    public static String getAddress(String root_url, HashMap<String, String> map) {
        StringBuilder sb;

        String address = "";
        // getAddress with an empty or null root_url returns "" and never reads map, so the
        // one-argument getAddress overloads always yield "" as the URL. A null map adds no pairs.
        if (!TextUtils.isEmpty(root_url)) {
            sb = new StringBuilder(root_url);
            // Puts a fixed first pair after the "?", so every real pair can be appended with a
            // leading "&".
            sb.append("?params=params");
            // A null map is replaced by an empty one, giving just root_url plus the fixed pair.
            for (Map.Entry<String, String> entry : (map != null ? map : new HashMap<String, String>()).entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    // For example, value "a b" is encoded to "a+b". A null or empty value is
                    // written as "key=" with nothing after it.
                    sb.append("&" + entry.getKey() + "=" + URLEncoder.encode(entry.getValue()));
                } else {
                    sb.append("&" + entry.getKey() + "=");

                }
            }
            LogUtil.i("url", sb.toString());
            address = sb.toString();
        }
        return address;
    }

    /**
     * Central reply check. It reports an empty reply, passes text through when clazz accepts a
     * String, and otherwise parses the text into clazz. For a ResponseBean it treats only status 1
     * as success.
     */
    private void checkResponseInfo(String res, Class<?> clazz, GetResponseListener listener) {
        // With a null listener or clazz the reply is dropped and no callback runs at all.
        if (listener != null && clazz != null) {
            if (TextUtils.isEmpty(res)) {
                listener.getError("数据返回为空！");
                return;
            }

            LogUtil.e("res", res);
            // This is true for String and also for wider types such as Object or CharSequence, so
            // those classes get the unparsed text.
            if (clazz.isAssignableFrom(String.class)) {
                listener.getObject(res);
            } else {

                try {
                    Object obj = JsonParse.JSONObjectToObject(res, clazz);
                    if (obj == null) {
                        listener.getError("数据返回为空！");
                    } else {
                        if (obj instanceof ResponseBean) {
                            ResponseBean bean = (ResponseBean) obj;
                            // Example: status 1 goes to getObject. Status 0 with info "x" goes to
                            // getError("x"). Status 0 with empty info gets the generic failure
                            // message.
                            if (1 == bean.getStatus()) {
                                listener.getObject(obj);
                            } else {
                                if (!TextUtils.isEmpty(bean.getInfo())) {
                                    listener.getError(bean.getInfo());
                                } else {
                                    listener.getError("数据返回失败！");
                                }
                            }

                        } else {
                            // Parsed objects that are not ResponseBean skip the status check.
                            listener.getObject(obj);
                        }
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    listener.getError("数据解析失败！");
                }
            }
        }
    }

    /**
     * Converts each array element through JsonParse into clazz. A null array, a null result or a
     * JsonParseException becomes an error, and a null listener drops the reply.
     */
    private void checkResponseArray(JSONArray res, Class<?> clazz, GetResponseListener listener) {
        if (listener != null) {
            if (res == null) {
                listener.getError("数据返回为空！");
                return;
            }

            try {
                // A raw ArrayList is returned, so getArrayList gets it without element type
                // checks.
                ArrayList obj = JsonParse.JSONArrayToArrayList(res, clazz);
                if (obj == null)
                    listener.getError("数据返回为空！");
                else
                    listener.getArrayList(obj);
            } catch (JsonParseException e) {
                e.printStackTrace();
                listener.getError("数据解析失败！");
            }
        }
    }

    /**
     * Re-serialises the JSON object so string and object replies share one parsing path.
     */
    private void checkResponseInfo(JSONObject res, Class<?> clazz, GetResponseListener listener) {
        if (res != null) {
            checkResponseInfo(res.toString(), clazz, listener);
        } else {
            listener.getError("数据返回为空！");
        }
    }

    /**
     * Returns the installed package's versionCode, or 0 if the package manager cannot find the
     * package.
     */
    public static int getVersion(Context context) {// 获取版本号
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            LogUtil.i("info", "" + info.versionCode);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Cancels every queued or running request made here, because all of them share TAG. It does
     * nothing before getInstance has created the queue.
     */
    public static void cancelRequest() {
        if (mQueue != null) {
            mQueue.cancelAll(TAG);
        }
    }


    /**
     * A Request<String> for GET or form POST that returns the reply body as decoded text without
     * parsing it.
     */
    private class NormalRequestResponseByStr extends Request<String> {

        private Response.Listener<String> mListener;
        private Map<String, String> mMap;

        public NormalRequestResponseByStr(String url, int method, Response.Listener<String> listener,
                                          Response.ErrorListener errorListener, Map<String, String> map) {
            super(method, url, errorListener);
            mListener = listener;
            mMap = map;
        }

        /**
         * This constructor leaves mMap null, so getParams returns null and no form body is sent.
         */
        public NormalRequestResponseByStr(String url, int method, Response.Listener<String> listener,
                                          Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            mListener = listener;
        }

        /**
         * Volley calls this to build a POST body. The map's pairs become url-encoded form fields.
         */
        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            return mMap;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            Response<String> result;
            try {
                // Decodes the bytes with the charset named in the Content-Type header. Volley
                // falls back to ISO-8859-1 when none is given, and an unknown charset becomes a
                // ParseError.
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                result = Response.success(
                        new String(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                result = Response.error(new ParseError(e));
            }
            return result;
        }

        @Override
        protected void deliverResponse(String response) {
            mListener.onResponse(response);
        }
    }

    /**
     * A form-encoded POST whose reply must be a JSON object. Invalid JSON or an unknown charset is
     * delivered to the error listener as a ParseError.
     */
    private class NormalPostRequest extends Request<JSONObject> {

        private Response.Listener<JSONObject> mListener;
        private Map<String, String> mMap;

        public NormalPostRequest(String url, Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener, Map<String, String> map) {
            super(Method.POST, url, errorListener);
            mListener = listener;
            mMap = map;
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            return mMap;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            Response<JSONObject> result;
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                // The cache headers are kept so Volley's cache can store this reply under its
                // usual rules.
                result = Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                result = Response.error(new ParseError(e));
            } catch (JSONException je) {
                result = Response.error(new ParseError(je));
            }
            return result;
        }

        @Override
        protected void deliverResponse(JSONObject response) {
            mListener.onResponse(response);
        }
    }

    /**
     * A POST that carries a raw JSON string body and returns the reply as plain text, so callers
     * choose how to parse it.
     */
    private class NormalJsonRequest extends JsonRequest<String> {

        /**
         * 有参
         */
        public NormalJsonRequest(String url, String requestBody, Response.Listener<String> listener,
                                 Response.ErrorListener errorListener) {
            super(Method.POST, url, requestBody, listener, errorListener);
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            Response<String> result;
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                result = Response.success(new String(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                result = Response.error(new ParseError(e));
            }
            return result;
        }

        /**
         * Replaces the request's headers with just a JSON Content-Type. Volley's base Request adds
         * no headers, so none are lost.
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");
            return headers;
        }
    }
}
