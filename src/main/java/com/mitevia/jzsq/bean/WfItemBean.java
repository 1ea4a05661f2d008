/*
 * Function entry record: text, code, group type and name, link URL, image URL, a uni_path string
 * and a requireauth value, each with a getter and setter.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 功能入口（functionlist）
 */
public class WfItemBean implements Serializable {
    private String text;
    private String code;
    /**
     * grouptype and groupname are set separately, so nothing keeps them consistent.
     */
    private int grouptype;
    private String groupname;
    /**
     * LInkurl and uni_path are separate strings; this class does not choose between them.
     */
    private String LInkurl;
    private String ImUrl;
    private String uni_path;
    /**
     * requireauth is an int, not a boolean; unset, it reads 0, and any integer is stored as given.
     */
    private int requireauth;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getGrouptype() {
        return grouptype;
    }

    public void setGrouptype(int grouptype) {
        this.grouptype = grouptype;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getLInkurl() {
        return LInkurl;
    }

    public void setLInkurl(String LInkurl) {
        this.LInkurl = LInkurl;
    }

    public String getImUrl() {
        return ImUrl;
    }

    public void setImUrl(String ImUrl) {
        this.ImUrl = ImUrl;
    }

    public String getUni_path() {
        return uni_path;
    }

    public void setUni_path(String uni_path) {
        this.uni_path = uni_path;
    }

    public int getRequireauth() {
        return requireauth;
    }

    public void setRequireauth(int requireauth) {
        this.requireauth = requireauth;
    }
}
