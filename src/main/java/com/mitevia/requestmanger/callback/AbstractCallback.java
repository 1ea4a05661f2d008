/*
 * parse(conn, listener) reads the response body into a UTF-8 string and hands it to parse(String),
 * which subclasses override to build their result. onResponse and onError receive the outcome;
 * onCancel and onProgressUpdate do nothing unless overridden.
 */
package com.mitevia.requestmanger.callback;

import com.mitevia.requestmanger.error.RequestException;
import com.mitevia.requestmanger.listener.OnProgressUpdateListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 请求回调基类：解析返回数据，回调结果
 */
public abstract class AbstractCallback<T> {

    public abstract void onResponse(T response);

    public abstract void onError(RequestException e);

    public void onCancel() {
    }

    public void onProgressUpdate(int type, int percent, int bytesRead) {
    }

    public Object parse(String result) throws Exception {
        return result;
    }

    public Object parse(HttpURLConnection conn) throws RequestException {
        return parse(conn, null);
    }

    public Object parse(HttpURLConnection conn, OnProgressUpdateListener listener) throws RequestException {
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // getContentLength is -1 when the length is unknown, and the total > 0 check then
            // skips progress reports.
            int total = conn.getContentLength();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                if (listener != null && total > 0) {
                    // Progress is the bytes read so far as a percent of the total: 8192 of 16384
                    // gives 50.
                    listener.onProgressUpdate(out.size() * 100 / total, out.size());
                }
            }
            return parse(out.toString("UTF-8"));
        } catch (IOException e) {
            throw new RequestException(RequestException.ErrorType.SERVER, e.getMessage());
        } catch (Exception e) {
            throw new RequestException(RequestException.ErrorType.ERROR, e.getMessage());
        } finally {
            conn.disconnect();
        }
    }
}
