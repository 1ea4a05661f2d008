/*
 * Serializable pair of an int id and a url, held in ApplyBean's accessories list so that the list
 * can be serialized along with its ApplyBean.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 附件（图片）
 */
public class Accessory implements Serializable {
    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
