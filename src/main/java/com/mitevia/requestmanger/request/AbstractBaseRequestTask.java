/*
 * Runs doRequest(0) off the main thread and passes its result to the request's callback on the
 * main thread.
 */
package com.mitevia.requestmanger.request;

import android.os.AsyncTask;

import com.mitevia.requestmanger.error.RequestException;

/**
 * 后台执行请求，在主线程回调结果
 */
public abstract class AbstractBaseRequestTask extends AsyncTask<Void, Object, Object> {
    private final AbstractBaseRequest request;

    protected AbstractBaseRequestTask(AbstractBaseRequest request) {
        this.request = request;
    }

    protected abstract Object doRequest(int tryTime);

    @Override
    protected Object doInBackground(Void... params) {
        return doRequest(0);
    }

    @Override
    protected void onPostExecute(Object result) {
        if (request.isCancelled || request.callBack == null) {
            return;
        }
        // A RequestException that is returned, not thrown, marks a failure; any other result, null
        // included, goes to onResponse.
        if (result instanceof RequestException) {
            request.callBack.onError((RequestException) result);
        } else {
            request.callBack.onResponse(result);
        }
    }
}
