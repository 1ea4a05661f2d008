/*
 * Sends a form-encoded POST synchronously and returns the UTF-8 reply text. It returns null on a
 * non-200 status or on any exception, which it logs. The connection is disconnected in finally on
 * every path.
 */
package com.mitevia.jzsq.webservice;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步HTTP请求（在子线程中调用）
 */
public class Http {
    private static final String tag = "Http";

    /**
     * 以表单方式POST，返回应答内容；失败时返回null
     *
     * @param url  地址
     * @param body 表单内容，如 command=1001&data=...
     */
    public static String post(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // Connecting and each read may each wait up to 60 seconds before timing out.
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("utf-8"));
            out.close();
            // Only 200 counts as success; any other 2xx code also returns null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            // Reads 1 KB at a time until the end of the stream, then decodes all the bytes at
            // once, so a UTF-8 character split across chunks stays whole.
            while ((len = in.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            in.close();
            return bos.toString("utf-8");
        } catch (Exception e) {
            Log.e(tag, "post: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
