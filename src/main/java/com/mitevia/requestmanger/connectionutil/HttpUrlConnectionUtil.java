/*
 * Opens a connection to the request's url and, when there is content, sends it as a JSON POST.
 * Once the status is 2xx it returns the connection with the body unread, for a callback to parse.
 * On a bad status or an IO failure it disconnects and throws a RequestException typed SERVER,
 * TIMEOUT or ERROR.
 */
package com.mitevia.requestmanger.connectionutil;

import com.mitevia.requestmanger.error.RequestException;
import com.mitevia.requestmanger.listener.OnProgressUpdateListener;
import com.mitevia.requestmanger.request.http.HttpRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 用 HttpURLConnection 发出请求，返回已连接的 connection
 */
public class HttpUrlConnectionUtil {

    public static HttpURLConnection execute(HttpRequest request, OnProgressUpdateListener listener) throws RequestException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.url).openConnection();
            conn.setConnectTimeout(60 * 1000);
            conn.setReadTimeout(60 * 1000);
            // Without content the request stays a GET, the HttpURLConnection default.
            if (request.content != null) {
                byte[] body = request.content.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // Fixed-length streaming sends the body without buffering it all, and sets
                // Content-Length to the byte count rather than the character count.
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    for (int sent = 0; sent < body.length; sent += 4096) {
                        int n = Math.min(4096, body.length - sent);
                        out.write(body, sent, n);
                        if (listener != null) {
                            // Reports upload progress after each 4 KB chunk; a 10,000-byte body
                            // reports 40, 81 and 100 percent.
                            listener.onProgressUpdate((sent + n) * 100 / body.length, sent + n);
                        }
                    }
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                conn.disconnect();
                throw new RequestException(RequestException.ErrorType.SERVER, "HTTP " + code);
            }
            return conn;
        } catch (SocketTimeoutException e) {
            if (conn != null) {
                conn.disconnect();
            }
            throw new RequestException(RequestException.ErrorType.TIMEOUT, e.getMessage());
        } catch (IOException e) {
            if (conn != null) {
                conn.disconnect();
            }
            throw new RequestException(RequestException.ErrorType.ERROR, e.getMessage());
        }
    }
}
