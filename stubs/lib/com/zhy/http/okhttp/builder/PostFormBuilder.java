// Stand-in for okhttputils' PostFormBuilder: a POST of form fields and files to a URL.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PostFormBuilder {
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<RequestCall.FilePart> files = new ArrayList<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        this.params.clear();
        this.params.putAll(params);
        return this;
    }

    /** Each file goes as a part named key, with the map's key as its file name. */
    public PostFormBuilder files(String key, Map<String, File> files) {
        for (Map.Entry<String, File> entry : files.entrySet()) {
            this.files.add(new RequestCall.FilePart(key, entry.getKey(), entry.getValue()));
        }
        return this;
    }

    public RequestCall build() {
        return new RequestCall(url, new LinkedHashMap<>(params), new ArrayList<>(files));
    }
}
