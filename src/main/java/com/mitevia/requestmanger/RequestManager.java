/*
 * Lazily creates one shared manager and hands each request AsyncTask's thread pool, so requests
 * can run in parallel. getInstance is synchronized, so two threads cannot create two managers.
 */
package com.mitevia.requestmanger;

import android.os.AsyncTask;

import com.mitevia.requestmanger.request.AbstractBaseRequest;

/**
 * 请求管理：执行请求
 */
public class RequestManager {
    private static RequestManager instance;

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public void performRequest(AbstractBaseRequest request) {
        request.execute(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
