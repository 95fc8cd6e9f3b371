/*
 * Sends a form-encoded POST with HttpURLConnection and returns the response body as a string.
 * doPost encodes the map into one body and writes it. It then reads whichever stream matches the
 * status code and decodes it with the same charset. It is an instance method but keeps no fields.
 */
package com.galnovik.europcar.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 简单的表单POST请求工具
 */
public class HttpClientUtil {

    /**
     * 以 application/x-www-form-urlencoded 提交参数
     *
     * @param url     请求地址
     * @param map     表单参数
     * @param charset 参数和返回内容的编码
     * @return 返回的内容；请求失败返回null
     */
    public String doPost(String url, Map<String, String> map, String charset) {
        HttpURLConnection conn = null;
        String result = null;
        try {
            StringBuilder body = new StringBuilder();
            // Pairs are joined with '&' in the map's iteration order, and a null value is sent as
            // an empty string: a map iterating a=1 then b=null gives "a=1&b=".
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), charset));
            }
            // The body is encoded to bytes before connecting, so an unsupported charset name fails
            // before any network work.
            byte[] data = body.toString().getBytes(charset);

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Both connecting and reading time out after 15 seconds.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.flush();
            out.close();

            // For status 400 and above the error stream is read instead, so a server error page is
            // still returned as text; when getErrorStream gives null, the result stays null.
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                in.close();
                result = new String(bos.toByteArray(), charset);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }
}
