// Stand-in for okhttputils' RequestCall: sends the built POST with okhttp3 (multipart when it has
// files, a plain form otherwise) and hands the answer to the callback on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the built POST and posts its outcome to the callback on the main thread. Unlike the
 * library, execute never calls the callback's onBefore or onAfter and always passes id 0, where
 * the library passes the builder's id.
 */
public class RequestCall {
    private final String url;
    private final Map<String, String> params;
    private final List<FilePart> files;

    public RequestCall(String url, Map<String, String> params, List<FilePart> files) {
        this.url = url;
        this.params = params;
        this.files = files;
    }

    /**
     * A null callback fails here, while the library substitutes a default callback.
     */
    public void execute(final Callback callback) {
        final int id = 0;
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        Request request = new Request.Builder().url(url).post(body()).build();
        utils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, id);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        final IOException e = new IOException("request failed, response code is " + response.code());
                        utils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(call, e, id);
                            }
                        });
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response, id);
                    utils.runOnMain(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (final Exception e) {
                    utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, id);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }

    private RequestBody body() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            multipart.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (FilePart part : files) {
            // The type is guessed from the file's own name, where the library guesses from the
            // part's file name; unknown types go as application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(part.file.getName());
            MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
            multipart.addFormDataPart(part.key, part.fileName, RequestBody.create(mediaType, part.file));
        }
        return multipart.build();
    }

    /** One file of a multipart POST. */
    public static class FilePart {
        final String key;
        final String fileName;
        final File file;

        public FilePart(String key, String fileName, File file) {
            this.key = key;
            this.fileName = fileName;
            this.file = file;
        }
    }
}
