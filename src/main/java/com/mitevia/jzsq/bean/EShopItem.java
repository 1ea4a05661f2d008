/*
 * One e-shop entry with its name, its home URL and an integer allow-other-pay value; the fields
 * have getters only.
 */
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

    public String getEShopHomeUrl() {
        return EShopHomeUrl;
    }

    public int getIsAllowOtherPay() {
        return IsAllowOtherPay;
    }
}
