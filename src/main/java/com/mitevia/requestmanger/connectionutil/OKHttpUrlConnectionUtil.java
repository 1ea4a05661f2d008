/*
 * Runs the request through one shared OkHttp client and wraps the response as an
 * HttpURLConnection, so the same callback parsing serves both request tools. The wrapper serves
 * the body stream, length and headers from the response, and its disconnect closes the response. A
 * non-2xx status closes the response and throws SERVER; timeouts become TIMEOUT and other IO
 * failures ERROR.
 */
package com.mitevia.requestmanger.connectionutil;

import com.mitevia.requestmanger.error.RequestException;
import com.mitevia.requestmanger.listener.OnProgressUpdateListener;
import com.mitevia.requestmanger.request.http.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 用 OkHttp 发出请求，把结果包成 HttpURLConnection 交给回调解析
 */
public class OKHttpUrlConnectionUtil {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

    public static HttpURLConnection execute(HttpRequest request, OnProgressUpdateListener listener) throws RequestException {
        Request.Builder builder = new Request.Builder().url(request.url);
        if (request.content != null) {
            // With content the body is POSTed as JSON; otherwise the builder's default GET is
            // used.
            builder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.content));
        }
        try {
            Response response = client.newCall(builder.build()).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new RequestException(RequestException.ErrorType.SERVER, "HTTP " + response.code());
            }
            if (listener != null && request.content != null) {
                // Upload progress comes as a single report of 100 percent after the call; the
                // count is the content's character length, not its byte length.
                listener.onProgressUpdate(100, request.content.length());
            }
            return new OkHttpConnection(new URL(request.url), response);
        } catch (SocketTimeoutException e) {
            throw new RequestException(RequestException.ErrorType.TIMEOUT, e.getMessage());
        } catch (IOException e) {
            throw new RequestException(RequestException.ErrorType.ERROR, e.getMessage());
        }
    }

    private static class OkHttpConnection extends HttpURLConnection {
        private final Response response;

        OkHttpConnection(URL url, Response response) {
            super(url);
            this.response = response;
            // Marks the wrapper as connected with the response code already set, so
            // getResponseCode returns that code without a network call.
            connected = true;
            responseCode = response.code();
        }

        @Override
        public InputStream getInputStream() {
            return response.body().byteStream();
        }

        @Override
        public int getContentLength() {
            // An unknown length stays -1 through the cast.
            return (int) response.body().contentLength();
        }

        @Override
        public String getHeaderField(String name) {
            return response.header(name);
        }

        @Override
        public void connect() {
        }

        @Override
        public void disconnect() {
            response.close();
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
