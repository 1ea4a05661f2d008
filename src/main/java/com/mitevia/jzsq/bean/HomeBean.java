/*
 * Mutable record for one news or notice list item: id, title, body text, date, image, hit count,
 * brief text, activity sign-up window, category name and a read flag. Each field has a matching
 * accessor pair, and the booleans use is-prefixed getters.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 资讯/通知（GetNewsList 等的 List 项）
 */
public class HomeBean implements Serializable {
    private int ContentID;
    private String Htitle;
    private String Hinfo;
    private String Hdate;
    private String Himg;
    /**
     * HitCount is a string, so it holds whatever text arrives and needs parsing before any
     * increment or comparison.
     */
    private String HitCount;
    private String Briefbontent;
    /**
     * The two sign-up times are plain strings; nothing here checks that the end follows the start,
     * or that they are set only when hIsActivity is true.
     */
    private boolean hIsActivity;
    private String hSignupStartTime;
    private String hSignupEndTime;
    private String hCategoryName;
    /**
     * Read is an ordinary mutable flag; setRead changes this one object, so every list that holds
     * the same reference sees the change.
     */
    private boolean Read;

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

    public String getHinfo() {
        return Hinfo;
    }

    public void setHinfo(String Hinfo) {
        this.Hinfo = Hinfo;
    }

    public String getHdate() {
        return Hdate;
    }

    public void setHdate(String Hdate) {
        this.Hdate = Hdate;
    }

    public String getHimg() {
        return Himg;
    }

    public void setHimg(String Himg) {
        this.Himg = Himg;
    }

    public String getHitCount() {
        return HitCount;
    }

    public void setHitCount(String HitCount) {
        this.HitCount = HitCount;
    }

    public String getBriefbontent() {
        return Briefbontent;
    }

    public void setBriefbontent(String Briefbontent) {
        this.Briefbontent = Briefbontent;
    }

    public boolean ishIsActivity() {
        return hIsActivity;
    }

    public void sethIsActivity(boolean hIsActivity) {
        this.hIsActivity = hIsActivity;
    }

    public String gethSignupStartTime() {
        return hSignupStartTime;
    }

    public void sethSignupStartTime(String hSignupStartTime) {
        this.hSignupStartTime = hSignupStartTime;
    }

    public String gethSignupEndTime() {
        return hSignupEndTime;
    }

    public void sethSignupEndTime(String hSignupEndTime) {
        this.hSignupEndTime = hSignupEndTime;
    }

    public String gethCategoryName() {
        return hCategoryName;
    }

    public void sethCategoryName(String hCategoryName) {
        this.hCategoryName = hCategoryName;
    }

    public boolean isRead() {
        return Read;
    }

    public void setRead(boolean Read) {
        this.Read = Read;
    }
}
