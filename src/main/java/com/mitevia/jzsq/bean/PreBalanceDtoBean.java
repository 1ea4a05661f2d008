/*
 * Holds one balance amount as text through a plain getter and setter.
 */
package com.mitevia.jzsq.bean;

/**
 * TollService/GetPreBalance 的 data（Gson）
 */
public class PreBalanceDtoBean {
    private String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
