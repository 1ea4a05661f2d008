/*
 * Serializable holder for one image entry. Its url is either loaded by ThumbnailAdapter or, as
 * "拍照", marks the add cell. It also carries a text, two link strings, an id string, a boolean flag
 * and an int picture id. It has no logic; each field has a plain getter and setter.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 广告图
 */
public class ADInfo implements Serializable {
    private String url;
    private String content;
    private String linkUrl;
    private String oldlinkUrl;
    private String APPID;
    /**
     * wxAppLink and pictureId are primitives, so an entry that never had them set reads false and
     * 0.
     */
    private boolean wxAppLink;
    private int pictureId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getOldlinkUrl() {
        return oldlinkUrl;
    }

    public void setOldlinkUrl(String oldlinkUrl) {
        this.oldlinkUrl = oldlinkUrl;
    }

    public String getAPPID() {
        return APPID;
    }

    public void setAPPID(String APPID) {
        this.APPID = APPID;
    }

    public boolean isWxAppLink() {
        return wxAppLink;
    }

    public void setWxAppLink(boolean wxAppLink) {
        this.wxAppLink = wxAppLink;
    }

    public int getPictureId() {
        return pictureId;
    }

    public void setPictureId(int pictureId) {
        this.pictureId = pictureId;
    }
}
