/*
 * Describes a SOAP call (endpoint, namespace, method name, parameter string) and runs it by
 * creating a WebServiceRequestTask on the given executor. cancel marks the request cancelled,
 * tells the callback, and cancels the task if one exists.
 */
package com.mitevia.requestmanger.request.webservice;

import com.mitevia.requestmanger.request.AbstractBaseRequest;

import java.util.concurrent.Executor;

public class WebServiceRequest extends AbstractBaseRequest {
    public String url;
    public String nameSpace;
    public String methodName;
    public String params;

    public WebServiceRequest(String url, String capacity, String methodName, String params) {
        this.url = url;
        this.nameSpace = capacity;
        this.methodName = methodName;
        this.params = params;
    }

    /**
     * Null until execute runs. Each execute call replaces it with a new task.
     */
    public WebServiceRequestTask task;

    @Override
    public void cancel(boolean mayInterruptIfRunning) {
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
        task = new WebServiceRequestTask(this);
        task.executeOnExecutor(exe);
    }
}
