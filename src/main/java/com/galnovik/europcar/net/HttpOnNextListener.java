/*
 * Wraps an RxJava observer around server replies that carry a status field, with a loading dialog
 * tied to the request's lifetime. The constructor builds the dialog and usually shows it at once.
 * A reply goes to onNext, which sends it to the abstract onSuccess or to the overridable onFail by
 * status. onError maps the throwable to an ExceptionReason and calls onException, and both onError
 * and onComplete dismiss the dialog. Subclasses supply onSuccess and may override onFail and
 * onException.
 */
package com.galnovik.europcar.net;

import android.app.Activity;
import android.net.ParseException;
import android.text.TextUtils;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.dialog.LoadingDialog;
import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * FileName: HttpOnNextListener.java
 * Function:用observer监听服务器
 */


public abstract class HttpOnNextListener<T extends ResponseBean> implements Observer<T> {

    private Activity activity;
    private boolean isAddInStop = false;
    private LoadingDialog dialog;
    /**
     * Categories that onError picks from the throwable's class before passing them to onException.
     */
    public enum ExceptionReason {
        PARSE_ERROR,
        BAD_NETWORK,
        CONNECT_ERROR,
        CONNECT_TIMEOUT,
        UNKNOWN_ERROR,
    }

    public HttpOnNextListener(Activity activity) {
        // activity must be set before the dialog is built, because the dialog takes its context
        // from getActivity().
        this.activity = activity;
        dialog = new LoadingDialog(getActivity(), "", R.mipmap.waiting, "GIF", R.style.loddialog);
        dialog.show();
    }

    /**
     * With isShowLoading false, the dialog is still built but never shown, so the later dismiss
     * calls act on a dialog that is not visible.
     */
    public HttpOnNextListener(Activity activity, boolean isShowLoading) {
        this.activity = activity;
        dialog = new LoadingDialog(getActivity(), "", R.mipmap.waiting, "GIF", R.style.loddialog);
        if(isShowLoading){
            dialog.show();
        }
    }

    public abstract void onSuccess(T t);

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull T t) {
        // Only a status of exactly 1 counts as success; any other value, for example 0, is routed
        // to onFail with the same bean.
        if (t.getStatus() == 1) {
            onSuccess(t);
        } else {
            onFail(t);
        }
    }

    private void dismissProgress(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * The checks run in order and the first match wins; for example, a socket timeout is an
     * InterruptedIOException and becomes CONNECT_TIMEOUT, while Retrofit's HttpException for a
     * non-2xx reply becomes BAD_NETWORK.
     */
    @Override
    public void onError(@NonNull Throwable e) {
        dismissProgress();
        if (e instanceof HttpException) {
            onException(ExceptionReason.BAD_NETWORK);
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {
            onException(ExceptionReason.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {
            onException(ExceptionReason.CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            onException(ExceptionReason.PARSE_ERROR);
        } else {

            onException(ExceptionReason.UNKNOWN_ERROR);
        }
    }

    @Override
    public void onComplete() {
        dismissProgress();
    }

    /**
     * The default reads the server's info message and then takes no action, so callers that need
     * failure handling override this.
     */
    public void onFail(T response) {
        String message = response.getInfo();

        if (TextUtils.isEmpty(message)) {
        }

    }

    /**
     * The default ignores every reason; subclasses override it to react to a failure category.
     */
    public void onException(ExceptionReason reason) {
        switch (reason) {
            default:
                break;
        }
    }


    public Activity getActivity() {
        return activity;
    }



}
