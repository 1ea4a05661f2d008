/*
 * Runs one HttpRequest in the background. It opens the connection with the request's chosen tool
 * and hands the connection to the request's callback to parse. Timeouts are retried up to
 * maxRetryCount. Progress is published as (phase, percent, bytesRead): phase 1 while the
 * connection runs and phase 2 while parsing, when enableProgressUpdate is set.
 */
package com.mitevia.requestmanger.request.http;

import com.mitevia.requestmanger.connectionutil.HttpUrlConnectionUtil;
import com.mitevia.requestmanger.connectionutil.OKHttpUrlConnectionUtil;
import com.mitevia.requestmanger.error.RequestException;
import com.mitevia.requestmanger.listener.OnProgressUpdateListener;
import com.mitevia.requestmanger.request.AbstractBaseRequestTask;

import java.net.HttpURLConnection;

/**
 * 封装了http请求核心代码
 *
 */
public  class HttpRequestTask extends AbstractBaseRequestTask {

    /**
     * 当前请求
     */
    private final HttpRequest request;

    public HttpRequestTask(HttpRequest request){
        super(request);
        this.request = request;
    }

    @Override
    protected Object doRequest(int tryTime) {
        try {
            // If the tool is neither value, conn stays null and is passed to parse as null.
            HttpURLConnection conn = null;
            if(request.tool == HttpRequest.RequestTool.URLCONNECTION){
                conn = HttpUrlConnectionUtil.execute(request,request.enableProgressUpdate?new OnProgressUpdateListener() {
                    @Override
                    public void onProgressUpdate(int percent, int bytesRead) {
                        publishProgress(1,percent,bytesRead);
                    }
                }:null);
            }else if(request.tool == HttpRequest.RequestTool.OKHTTPURLCONNECTION){
                conn = OKHttpUrlConnectionUtil.execute(request,request.enableProgressUpdate?new OnProgressUpdateListener() {
                    @Override
                    public void onProgressUpdate(int percent, int bytesRead) {
                        publishProgress(1, percent, bytesRead);
                    }
                }:null);
            }
            if(request.enableProgressUpdate){
                return request.callBack.parse(conn,new OnProgressUpdateListener() {
                    @Override
                    public void onProgressUpdate(int percent, int bytesRead) {
                        publishProgress(2, percent, bytesRead);
                    }
                });
            }

            return request.callBack.parse(conn);
        }catch(RequestException e){
            if((e.type == RequestException.ErrorType.TIMEOUT)&&(tryTime<request.maxRetryCount)){
                return doRequest(tryTime+1);
            }else{
                // Errors are returned as the result object, not thrown, and non-timeout errors are
                // never retried.
                return e;
            }
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        // The three values are the phase, percent and bytesRead, in the order they were published.
        request.callBack.onProgressUpdate((Integer)values[0],(Integer)values[1],(Integer)values[2]);
    }

}
