/*
 * Link entry made of code, name and URL strings, each with a getter and setter; the URL is stored
 * as given, with no format check.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 记录入口链接
 */
public class RecordUrl implements Serializable {
    private String code;
    private String name;
    private String url;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
