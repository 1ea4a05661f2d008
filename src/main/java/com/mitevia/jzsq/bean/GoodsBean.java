/*
 * Mutable record of one listed item: ids, title, current and original price, condition, publish
 * time, viewer info, category, two status codes and a description, each with a plain getter and
 * setter. Nothing validates or links the fields, so callers may set them in any order.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 商品 / 跳蚤市场信息
 */
public class GoodsBean implements Serializable {
    private int goodsId;
    private int accessoryId;
    private String goodsTitle;
    /**
     * Prices are binary doubles, so sums can pick up rounding error (0.1 + 0.2 gives
     * 0.30000000000000004); round before display or comparison.
     */
    private double price;
    private double oriPrice;
    private String newLevel;
    /**
     * publishTime is kept as text and never parsed here; sorting by it compares strings, which
     * matches time order only if the format is fixed-width.
     */
    private String publishTime;
    private String browserPerson;
    private String infoCategory;
    /**
     * Both status codes read 0 when unset, and the class puts no limit on their values.
     */
    private int dealStatus;
    private int checkStatus;
    private String describe;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getAccessoryId() {
        return accessoryId;
    }

    public void setAccessoryId(int accessoryId) {
        this.accessoryId = accessoryId;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getOriPrice() {
        return oriPrice;
    }

    public void setOriPrice(double oriPrice) {
        this.oriPrice = oriPrice;
    }

    public String getNewLevel() {
        return newLevel;
    }

    public void setNewLevel(String newLevel) {
        this.newLevel = newLevel;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getBrowserPerson() {
        return browserPerson;
    }

    public void setBrowserPerson(String browserPerson) {
        this.browserPerson = browserPerson;
    }

    public String getInfoCategory() {
        return infoCategory;
    }

    public void setInfoCategory(String infoCategory) {
        this.infoCategory = infoCategory;
    }

    public int getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(int dealStatus) {
        this.dealStatus = dealStatus;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
