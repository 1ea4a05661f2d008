/*
 * Record for one post: an integer content id plus title, poster name, like count, image, head
 * image and link, all held as strings.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 邻里互动帖子
 */
public class HomeLLHDBean implements Serializable {
    private int ContentID;
    private String Htitle;
    private String Hname;
    /**
     * HzanCount is text, not a number, so counting or sorting by it needs a parse first.
     */
    private String HzanCount;
    private String Himg;
    private String Imhead;
    private String Infourl;

    public int getContentID() {
        return ContentID;
    }

    public void setContentID(int ContentID) {
        this.ContentID = ContentID;
    }

    public String getHtitle() {
        return Htitle;
    }

    public void setHtitle(String Htitle) {
        this.Htitle = Htitle;
    }

    public String getHname() {
        return Hname;
    }

    public void setHname(String Hname) {
        this.Hname = Hname;
    }

    public String getHzanCount() {
        return HzanCount;
    }

    public void setHzanCount(String HzanCount) {
        this.HzanCount = HzanCount;
    }

    public String getHimg() {
        return Himg;
    }

    public void setHimg(String Himg) {
        this.Himg = Himg;
    }

    public String getImhead() {
        return Imhead;
    }

    public void setInfourl(String Infourl) {
        this.Infourl = Infourl;
    }
}
