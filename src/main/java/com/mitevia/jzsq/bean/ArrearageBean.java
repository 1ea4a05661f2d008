/*
 * Serializable holder shared by several kinds of fee rows: single arrears entries, their totals
 * and payment records. It has getter and setter pairs only and no logic. Which fields are filled
 * depends on the row, and since the class never reads itemType, telling the kinds apart is left to
 * callers. Money appears both as String (baseAmount, lateFee, amount, the total* strings,
 * payTotal) and as double (totalDiscount, exChangeMoney, totalAmount), and nothing keeps the two
 * forms in step.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 欠费项 / 欠费合计 / 缴费记录
 */
public class ArrearageBean implements Serializable {
    /**
     * itemType defaults to 0 when unset, and no constants for its values are defined here.
     */
    private int itemType;
    private String shouldDate;
    /**
     * baseAmount, lateFee and reduceLatefee are kept as text exactly as set, so code that adds
     * them must parse them and allow for null or non-numeric values.
     */
    private String baseAmount;
    private String lateFee;
    private String reduceLatefee;
    private String billNo;
    private String houseNumber;
    private String tollItem;
    private String calcDate;
    private String amount;
    /**
     * payState is a string and is independent of the canpay flag below; setting one never changes
     * the other.
     */
    private String payState;
    private double totalDiscount;
    /**
     * The three booleans read false when unset. IsPayInOrder's accessor is isIsPayInOrder because
     * the field name already begins with "Is".
     */
    private boolean canpay;
    private boolean IsPayInOrder;
    private boolean canChooseFeeItem;
    private String reason;
    /**
     * polyMoneyNum and lockedPolyMoneyNum are int counts, while exChangeMoney and
     * usePolyMoneyPercent are doubles. The class relates none of them and computes no money value
     * from a count.
     */
    private int polyMoneyNum;
    private int lockedPolyMoneyNum;
    private double exChangeMoney;
    /**
     * No range is checked on this value.
     */
    private double usePolyMoneyPercent;
    /**
     * These total* text fields sit beside the double totalAmount, and setting one never updates
     * the others.
     */
    private String totalBaseAmount;
    private String totalLateFree;
    private String totalhandlingCharges;
    private String totalReduceLatefee;
    /**
     * As a double, this holds binary approximations, so a value such as 0.1 is not exact and needs
     * rounding when shown as money.
     */
    private double totalAmount;
    private String feeHint;
    /**
     * The field name numgber is used as it stands; its getter and setter follow it.
     */
    private String numgber;
    private String baseTotal;
    private String handlingCharges;
    /**
     * payTotal is text, unlike totalAmount above; the two are not linked.
     */
    private String payTotal;
    private String payMethod;
    /**
     * payMethod and payTime are strings with no format fixed here.
     */
    private String payTime;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getShouldDate() {
        return shouldDate;
    }

    public void setShouldDate(String shouldDate) {
        this.shouldDate = shouldDate;
    }

    public String getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(String baseAmount) {
        this.baseAmount = baseAmount;
    }

    public String getLateFee() {
        return lateFee;
    }

    public void setLateFee(String lateFee) {
        this.lateFee = lateFee;
    }

    public String getReduceLatefee() {
        return reduceLatefee;
    }

    public void setReduceLatefee(String reduceLatefee) {
        this.reduceLatefee = reduceLatefee;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getTollItem() {
        return tollItem;
    }

    public void setTollItem(String tollItem) {
        this.tollItem = tollItem;
    }

    public String getCalcDate() {
        return calcDate;
    }

    public void setCalcDate(String calcDate) {
        this.calcDate = calcDate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPayState() {
        return payState;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public double getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(double totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public boolean isCanpay() {
        return canpay;
    }

    public void setCanpay(boolean canpay) {
        this.canpay = canpay;
    }

    public boolean isIsPayInOrder() {
        return IsPayInOrder;
    }

    public void setIsPayInOrder(boolean IsPayInOrder) {
        this.IsPayInOrder = IsPayInOrder;
    }

    public boolean isCanChooseFeeItem() {
        return canChooseFeeItem;
    }

    public void setCanChooseFeeItem(boolean canChooseFeeItem) {
        this.canChooseFeeItem = canChooseFeeItem;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getPolyMoneyNum() {
        return polyMoneyNum;
    }

    public void setPolyMoneyNum(int polyMoneyNum) {
        this.polyMoneyNum = polyMoneyNum;
    }

    public int getLockedPolyMoneyNum() {
        return lockedPolyMoneyNum;
    }

    public void setLockedPolyMoneyNum(int lockedPolyMoneyNum) {
        this.lockedPolyMoneyNum = lockedPolyMoneyNum;
    }

    public double getExChangeMoney() {
        return exChangeMoney;
    }

    public void setExChangeMoney(double exChangeMoney) {
        this.exChangeMoney = exChangeMoney;
    }

    public double getUsePolyMoneyPercent() {
        return usePolyMoneyPercent;
    }

    public void setUsePolyMoneyPercent(double usePolyMoneyPercent) {
        this.usePolyMoneyPercent = usePolyMoneyPercent;
    }

    public String getTotalBaseAmount() {
        return totalBaseAmount;
    }

    public void setTotalBaseAmount(String totalBaseAmount) {
        this.totalBaseAmount = totalBaseAmount;
    }

    public String getTotalLateFree() {
        return totalLateFree;
    }

    public void setTotalLateFree(String totalLateFree) {
        this.totalLateFree = totalLateFree;
    }

    public String getTotalhandlingCharges() {
        return totalhandlingCharges;
    }

    public void setTotalhandlingCharges(String totalhandlingCharges) {
        this.totalhandlingCharges = totalhandlingCharges;
    }

    public String getTotalReduceLatefee() {
        return totalReduceLatefee;
    }

    public void setTotalReduceLatefee(String totalReduceLatefee) {
        this.totalReduceLatefee = totalReduceLatefee;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getFeeHint() {
        return feeHint;
    }

    public void setFeeHint(String feeHint) {
        this.feeHint = feeHint;
    }

    public String getNumgber() {
        return numgber;
    }

    public void setNumgber(String numgber) {
        this.numgber = numgber;
    }

    public String getBaseTotal() {
        return baseTotal;
    }

    public void setBaseTotal(String baseTotal) {
        this.baseTotal = baseTotal;
    }

    public String getHandlingCharges() {
        return handlingCharges;
    }

    public void setHandlingCharges(String handlingCharges) {
        this.handlingCharges = handlingCharges;
    }

    public String getPayTotal() {
        return payTotal;
    }

    public void setPayTotal(String payTotal) {
        this.payTotal = payTotal;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }
}
