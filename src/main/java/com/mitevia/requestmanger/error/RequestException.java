/*
 * Carries an ErrorType that tells server, timeout, general and cancel failures apart; toString
 * puts the type before the message.
 */
package com.mitevia.requestmanger.error;

/**
 * 请求异常
 */
public class RequestException extends Exception {
    public enum ErrorType {
        SERVER, TIMEOUT, ERROR, CANCEL
    }

    public ErrorType type;

    public RequestException(ErrorType type, String message) {
        super(message);
        this.type = type;
    }

    @Override
    public String toString() {
        return type + ": " + getMessage();
    }
}
