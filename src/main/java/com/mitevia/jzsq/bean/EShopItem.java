package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 电商入口（GetEShopHomeUrl，Gson）
 */
public class EShopItem implements Serializable {
    private String EShopName;
    private String EShopHomeUrl;
    private int IsAllowOtherPay;

    public String getEShopName() {
        return EShopName;
    }

    public void setEShopName(String EShopName) {
        this.EShopName = EShopName;
    }

    public String getEShopHomeUrl() {
        return EShopHomeUrl;
    }

    public void setEShopHomeUrl(String EShopHomeUrl) {
        this.EShopHomeUrl = EShopHomeUrl;
    }

    public int getIsAllowOtherPay() {
        return IsAllowOtherPay;
    }

    public void setIsAllowOtherPay(int IsAllowOtherPay) {
        this.IsAllowOtherPay = IsAllowOtherPay;
    }
}
