/*
 * Serializable holder for one community notice: id, title, content, image URL, publish time,
 * author and type name, read and written only through the accessors. Being Serializable, it can be
 * put into an Intent extra or a Bundle.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 社区公告（homenotices）
 */
public class WfNotice implements Serializable {
    private int id;
    private String title;
    private String content;
    private String imageurl;
    /**
     * Publish time stays a String exactly as assigned; nothing here parses or checks its format.
     */
    private String publishtime;
    private String author;
    private String typename;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    /**
     * author and typename have setters but no getters in this class.
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }
}
