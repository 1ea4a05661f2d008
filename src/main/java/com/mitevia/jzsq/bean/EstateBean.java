/*
 * Pair of strings for a service item and its amount; the amount stays text, so any arithmetic
 * needs a parse by the caller.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 物业服务项
 */
public class EstateBean implements Serializable {
    private String yproject;
    private String ymoney;

    public String getYproject() {
        return yproject;
    }

    public void setYproject(String yproject) {
        this.yproject = yproject;
    }

    public String getYmoney() {
        return ymoney;
    }

    public void setYmoney(String ymoney) {
        this.ymoney = ymoney;
    }
}
