/*
 * Serializable entry combining city, area and community, each stored as a string id and a string
 * name, with getters and setters only. One bean can carry any of the three levels, so which pairs
 * are set depends on the code that fills it.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 城市 / 区域 / 小区
 */
public class CityBean implements Serializable {
    /**
     * The ids are strings, not numbers, so they must be compared with equals, and any leading
     * zeros are kept as given.
     */
    private String cityid;
    private String cityname;
    private String areaid;
    private String areaname;
    private String communityid;
    private String communityname;

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }
}
