/*
 * Holds a request's cancel flag, retry limit and callback; subclasses define how the request runs
 * and is cancelled.
 */
package com.mitevia.requestmanger.request;

import com.mitevia.requestmanger.callback.AbstractCallback;
import com.mitevia.requestmanger.error.RequestException;

import java.util.concurrent.Executor;

/**
 * 请求基类
 */
public abstract class AbstractBaseRequest {
    public boolean isCancelled;
    public int maxRetryCount;
    public AbstractCallback callBack;

    public void setCallback(AbstractCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Throws a CANCEL-typed RequestException once isCancelled is set; otherwise it returns
     * quietly.
     */
    public void checkIfCancelled() throws RequestException {
        if (isCancelled) {
            throw new RequestException(RequestException.ErrorType.CANCEL, "the request was cancelled");
        }
    }

    public abstract void cancel(boolean mayInterruptIfRunning);

    public abstract void execute(Executor exe);
}
