/*
 * Maps a Volley request failure to one of the fixed messages held in the constants below.
 * errorVerify tests the error's class in a set order and keeps the default message when no branch
 * matches.
 */
package com.galnovik.bttenlibrary.http.error;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Description:错误信息
 */
public class ErrorCode {
    public final static String ERROR_AUTHFAILURE = "身份校验失败,请稍后重试！";//身份校验失败
    public final static String ERROR_DEFAULT = "网络错误，请稍后重试！";//默认提示语
    public final static String ERROR_SERVER = "服务器异常，请稍后重试！";//服务器错误
    public final static String ERROR_NETWORK = "网络连接错误，请稍后重试！";//网络错误
    public final static String ERROR_NETWORK_NOCONNECTION = "建立连接失败,请稍后重试！";//网络错误
    public final static String ERROR_JSONPARSE = "数据解析失败！";//解析失败
    public final static String ERROR_TIMEOUT = "网络连接超时，请稍后重试！";//网络连接超时
    public final static String ERROR_FAIL = "数据返回失败！";//返回数据失败
    public final static String ERROR_EMPTY = "数据返回为空！";//返回数据为空

    /**
     * VOLLEY 错误信息提示语
     */
    public static String errorVerify(VolleyError error){
        // Starting from the default means a null error or a plain VolleyError, which match no
        // instanceof test, still yields a message.
        String errorMessage = ERROR_DEFAULT;
        if (error instanceof AuthFailureError) {
            errorMessage = ERROR_AUTHFAILURE;
        } else if (error instanceof ParseError) {
            errorMessage = ERROR_JSONPARSE;
        } else if (error instanceof NetworkError) {
            // NoConnectionError is a Volley subclass of NetworkError, so it has to be tested
            // inside this branch to get its own message.
            if (error instanceof NoConnectionError){
                errorMessage = ERROR_NETWORK_NOCONNECTION;
            } else {
                errorMessage = ERROR_NETWORK;
            }
        } else if (error instanceof ServerError) {
            errorMessage = ERROR_SERVER;
        } else if (error instanceof TimeoutError) {
            errorMessage = ERROR_TIMEOUT;
        }
        return errorMessage;
    }
}
