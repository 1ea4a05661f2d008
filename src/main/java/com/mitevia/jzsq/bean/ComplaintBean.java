/*
 * Mutable holder for an evaluation of one complaint bill: the bill number, three integer scores
 * and free text, each read and written through a plain getter and setter.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 投诉单评价
 */
public class ComplaintBean implements Serializable {
    private String billNo;
    /**
     * The three scores are plain ints with no range check; any value, including 0 or a negative,
     * is stored as given, and 0 is also what an unset score reads as.
     */
    private int serviceAttitude;
    private int serviceEfficient;
    private int serviceQuality;
    private String evaluateContent;

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public int getServiceAttitude() {
        return serviceAttitude;
    }

    public void setServiceAttitude(int serviceAttitude) {
        this.serviceAttitude = serviceAttitude;
    }

    public int getServiceEfficient() {
        return serviceEfficient;
    }

    public void setServiceEfficient(int serviceEfficient) {
        this.serviceEfficient = serviceEfficient;
    }

    public int getServiceQuality() {
        return serviceQuality;
    }

    public void setServiceQuality(int serviceQuality) {
        this.serviceQuality = serviceQuality;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public void setEvaluateContent(String evaluateContent) {
        this.evaluateContent = evaluateContent;
    }
}
