/*
 * An HTTP request with a URL, an optional body and a chosen tool; each execute runs a new
 * HttpRequestTask on the executor it is given.
 */
package com.mitevia.requestmanger.request.http;

import com.mitevia.requestmanger.request.AbstractBaseRequest;

import java.util.concurrent.Executor;

/**
 * http 请求：url 与可选的 post 内容
 */
public class HttpRequest extends AbstractBaseRequest {
    public enum RequestTool {
        URLCONNECTION, OKHTTPURLCONNECTION
    }

    public String url;
    public String content;
    public RequestTool tool = RequestTool.URLCONNECTION;
    public boolean enableProgressUpdate;
    public HttpRequestTask task;

    public HttpRequest(String url, String content) {
        this.url = url;
        this.content = content;
    }

    @Override
    public void cancel(boolean mayInterruptIfRunning) {
        // The flag is set first, so the task's result is dropped even if it is about to arrive;
        // the callback hears of the cancel at once.
        isCancelled = true;
        if (callBack != null) {
            callBack.onCancel();
        }
        if (task != null) {
            task.cancel(mayInterruptIfRunning);
        }
    }

    @Override
    public void execute(Executor exe) {
        task = new HttpRequestTask(this);
        task.executeOnExecutor(exe);
    }
}
