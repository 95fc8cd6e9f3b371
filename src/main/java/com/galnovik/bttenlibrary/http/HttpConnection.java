/*
 * Sends blocking HTTP POST requests and returns the response body decoded as UTF-8. Both doPost
 * variants open a connection through openConnection with the same timeouts and method, write their
 * body, and finish with readResponse, which reads the whole reply and disconnects. The multipart
 * variant writes one part per form field, then one part per file streamed in 1 KB chunks, and then
 * the closing boundary. It checks the static isCancel flag between chunks, so another thread can
 * stop an upload.
 */
package com.galnovik.bttenlibrary.http;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.UUID;

/**
 * Description: 同步的POST请求（在子线程里调用），返回服务器返回的内容。
 * doPost(url, body) 直接提交一段文字；doPost(url, params, files, isFull) 以multipart/form-data提交表单和文件。
 */
public class HttpConnection {

    /**
     * One minute, applied to both connecting and reading.
     */
    private static final int TIME_OUT = 60 * 1000;
    private static final String CHARSET = "UTF-8";
    /**
     * Multipart bodies separate headers, parts and boundaries with CRLF line endings.
     */
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";

    /**
     * 为true时正在进行的上传在写下一段文件数据前中止
     */
    public static boolean isCancel = false;

    /**
     * 提交一段文字（表单编码的请求体），返回响应内容
     */
    public static String doPost(String url, String body) throws IOException {
        HttpURLConnection conn = openConnection(url);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
        OutputStream out = conn.getOutputStream();
        if (body != null) {
            // A null body sends an empty request body; the text is encoded as UTF-8 to match the
            // declared charset.
            out.write(body.getBytes(CHARSET));
        }
        out.flush();
        out.close();
        return readResponse(conn);
    }

    /**
     * 以multipart/form-data提交表单字段和文件，每个文件一段，段名为Map的键。
     *
     * @param params 表单字段
     * @param files  文件
     * @param isFull 文件都存在且都是图片时为true，此时才提交文件；为false时只提交表单字段
     * @return 响应内容
     */
    public static String doPost(String url, Map<String, String> params, Map<String, File> files, boolean isFull)
            throws Exception {
        // A random UUID as the boundary makes it very unlikely that the boundary text occurs
        // inside a field value or file and cuts a part short.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = openConnection(url);
        conn.setRequestProperty("Charset", CHARSET);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                StringBuilder sb = new StringBuilder();
                // Each part opens with "--" plus the boundary on its own line, then the headers, a
                // blank line, and the value ending in CRLF.
                sb.append(PREFIX).append(boundary).append(LINE_END);
                sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
                sb.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_END);
                sb.append(LINE_END);
                // StringBuilder appends a null value as the text "null".
                sb.append(entry.getValue()).append(LINE_END);
                out.write(sb.toString().getBytes(CHARSET));
            }
        }
        // When isFull is false the files map is ignored, and only the fields and the closing
        // boundary are sent.
        if (isFull && files != null) {
            byte[] buffer = new byte[1024];
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                // The type is guessed from the file name's extension only; an unrecognised
                // extension falls back to the generic binary type.
                String contentType = URLConnection.guessContentTypeFromName(file.getName());
                if (contentType == null) {
                    contentType = "application/octet-stream";
                }
                StringBuilder sb = new StringBuilder();
                sb.append(PREFIX).append(boundary).append(LINE_END);
                sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
                        .append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
                sb.append("Content-Type: ").append(contentType).append(LINE_END);
                sb.append(LINE_END);
                out.write(sb.toString().getBytes(CHARSET));

                InputStream is = new FileInputStream(file);
                try {
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        // The flag is only read here and never cleared, so a caller resets it to
                        // false before starting the next upload.
                        if (isCancel) {
                            // Disconnects before throwing so the partly sent request is dropped;
                            // the caller receives an exception whose message says the upload was
                            // cancelled.
                            conn.disconnect();
                            throw new Exception("上传取消");
                        }
                        out.write(buffer, 0, len);
                    }
                } finally {
                    // Runs whether the loop ends normally, by cancellation or by a write failure,
                    // so the file stream is always closed.
                    is.close();
                }
                // CRLF ends the file data before the next boundary line.
                out.write(LINE_END.getBytes(CHARSET));
            }
        }
        // The final boundary ends with an extra "--", which marks the end of the multipart body.
        out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes(CHARSET));
        out.flush();
        out.close();
        return readResponse(conn);
    }

    /**
     * Shared setup for both requests: POST with output enabled, caching off, and 60 second connect
     * and read timeouts.
     */
    private static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIME_OUT);
        conn.setReadTimeout(TIME_OUT);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        return conn;
    }

    /**
     * 读取响应内容；响应码不是2xx时getInputStream抛出IOException
     */
    private static String readResponse(HttpURLConnection conn) throws IOException {
        // Asking for the input stream sends the request if needed and waits for the status; a code
        // outside 2xx throws here before any body is read.
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        in.close();
        conn.disconnect();
        // Collects all bytes first and decodes them once, so a multi-byte UTF-8 character split
        // across two 1 KB reads still decodes correctly.
        return bos.toString(CHARSET);
    }
}
