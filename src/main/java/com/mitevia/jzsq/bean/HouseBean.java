/*
 * Mutable record for one rental or sale house listing: id, title, community, room type, area,
 * price, picture URL and publish time, each with a getter and setter.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 出租/出售房源
 */
public class HouseBean implements Serializable {
    /**
     * houseId reads 0 until set, so 0 cannot be told apart from an unset id.
     */
    private int houseId;
    private String title;
    private String communityName;
    private String roomType;
    /**
     * Area and price are strings, so units or text such as ranges pass through unchanged; parse
     * them before any numeric filter or sort.
     */
    private String area;
    private String price;
    private String picUrl;
    private String publishTime;

    public int getHouseId() {
        return houseId;
    }

    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
