/*
 * Payment order record filled field by field: payment id and number, total, subject, sign type,
 * sign and an order spec string.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 支付订单
 */
public class OrderBean implements Serializable {
    private String paymentId;
    private String paymentNo;
    /**
     * payTotal is a binary double, so a value like 0.1 may not be exact; format it to the needed
     * decimal places before building any text from it.
     */
    private double payTotal;
    private String subject;
    private String signType;
    /**
     * sign and orderSpec are stored as given; this class neither computes nor checks them.
     */
    private String sign;
    private String orderSpec;

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        this.paymentNo = paymentNo;
    }

    public double getPayTotal() {
        return payTotal;
    }

    public void setPayTotal(double payTotal) {
        this.payTotal = payTotal;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOrderSpec() {
        return orderSpec;
    }

    public void setOrderSpec(String orderSpec) {
        this.orderSpec = orderSpec;
    }
}
