/*
 * Envelope with an integer code, a message and a data payload, each with a getter and setter.
 */
package com.mitevia.jzsq.bean;

/**
 * HttpClient 接口返回：{code, message, data}
 */
public class GetClientBean {
    private int code;
    /**
     * data is a plain String, so any structured content inside it needs a second parse by the
     * caller.
     */
    private String data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
