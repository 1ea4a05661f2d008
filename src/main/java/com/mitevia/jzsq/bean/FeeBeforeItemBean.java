/*
 * One prepaid balance line, holding an item name, a house number and a balance, all strings set
 * and read through accessors.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 预缴余额项
 */
public class FeeBeforeItemBean implements Serializable {
    private String TollItemName;
    private String HouseNumber;
    /**
     * The balance is kept as text, not as a number, so it is shown as received and must be parsed
     * before any sum or comparison.
     */
    private String BalanceAmount;

    public String getTollItemName() {
        return TollItemName;
    }

    public void setTollItemName(String TollItemName) {
        this.TollItemName = TollItemName;
    }

    public String getHouseNumber() {
        return HouseNumber;
    }

    public void setHouseNumber(String HouseNumber) {
        this.HouseNumber = HouseNumber;
    }

    public String getBalanceAmount() {
        return BalanceAmount;
    }

    public void setBalanceAmount(String BalanceAmount) {
        this.BalanceAmount = BalanceAmount;
    }
}
