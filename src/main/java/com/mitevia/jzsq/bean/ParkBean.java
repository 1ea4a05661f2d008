/*
 * Parking card record that also serves renewal options and renewal history: card number, charge,
 * month count, amounts, pay number and state, handling charge and process state, all strings with
 * getters and setters. Two static fields sit outside the instances and hold one shared renewal
 * verdict.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 停车卡 / 续费选项 / 续费记录
 */
public class ParkBean implements Serializable {
    // 能否续费及不能续费的原因（GetParkingCardTollList）
    public static boolean canpay = true;
    /**
     * These statics are shared by every ParkBean in the process; writing them from one place
     * changes what all others read, and canpay stays true and reason empty until something assigns
     * them.
     */
    public static String reason = "";

    private String cardNumber;
    private String charge;
    /**
     * Counts and money values are strings, so any total such as charge times monthCount needs
     * parsing first; this class does no arithmetic.
     */
    private String monthCount;
    private String amount;
    private String totalAmount;
    private String payNumber;
    private String payState;
    private String payTotal;
    private String handlingCharge;
    private String processState;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getMonthCount() {
        return monthCount;
    }

    public void setMonthCount(String monthCount) {
        this.monthCount = monthCount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getPayNumber() {
        return payNumber;
    }

    public void setPayNumber(String payNumber) {
        this.payNumber = payNumber;
    }

    public String getPayState() {
        return payState;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public String getPayTotal() {
        return payTotal;
    }

    public void setPayTotal(String payTotal) {
        this.payTotal = payTotal;
    }

    public String getHandlingCharge() {
        return handlingCharge;
    }

    public void setHandlingCharge(String handlingCharge) {
        this.handlingCharge = handlingCharge;
    }

    public String getProcessState() {
        return processState;
    }

    public void setProcessState(String processState) {
        this.processState = processState;
    }
}
