/*
 * Serializable record of one service request. It holds its ids, state, dates and amounts as
 * strings, plus the assigned person and phone, a list of Accessory attachments, the work times,
 * three int evaluation scores and the evaluation text. Each field has one getter and one setter,
 * and nothing is computed or checked, so values stay exactly as set. No serialVersionUID is
 * declared, so Java derives one from the class shape, and adding or removing a field makes earlier
 * serialized instances unreadable.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 服务申请单
 */
public class ApplyBean implements Serializable {
    /**
     * billId is the int key and billno is a separate string. Neither is checked, and an unset
     * billId reads 0.
     */
    private int billId;
    private String billno;
    /**
     * state is free text; the class enforces no set of values.
     */
    private String state;
    /**
     * This and the other date and time fields (appointment, startWorkTime, endWorkTime,
     * evaluateTime) are strings kept in whatever format they arrive in; nothing here parses or
     * orders them.
     */
    private String preparerDate;
    /**
     * workAmount, materialAmount and totalAmount are independent strings. totalAmount is not
     * computed from the other two, and no arithmetic is done on any of them.
     */
    private String workAmount;
    private String materialAmount;
    private String servicePerson;
    private String servicePhone;
    /**
     * This is null until set. The getter returns the stored list itself, so changes made through
     * it alter this bean.
     */
    private List<Accessory> accessories;
    private String houseNumber;
    private String typeName;
    private String appointment;
    private String startWorkTime;
    private String endWorkTime;
    private String totalAmount;
    private String resultMsg;
    private String description;
    private String evaluateTime;
    /**
     * The three scores default to 0 when unset, and the class cannot tell that apart from a real
     * score of 0.
     */
    private int serviceAttitude;
    private int serviceEfficient;
    private int serviceQuality;
    private String evaluateContent;

    public int getBillId() {
        return billId;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPreparerDate() {
        return preparerDate;
    }

    public void setPreparerDate(String preparerDate) {
        this.preparerDate = preparerDate;
    }

    public String getWorkAmount() {
        return workAmount;
    }

    public void setWorkAmount(String workAmount) {
        this.workAmount = workAmount;
    }

    public String getMaterialAmount() {
        return materialAmount;
    }

    public void setMaterialAmount(String materialAmount) {
        this.materialAmount = materialAmount;
    }

    public String getServicePerson() {
        return servicePerson;
    }

    public void setServicePerson(String servicePerson) {
        this.servicePerson = servicePerson;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public List<Accessory> getAccessories() {
        return accessories;
    }

    /**
     * This stores the reference it is given.
     */
    public void setAccessories(List<Accessory> accessories) {
        this.accessories = accessories;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getAppointment() {
        return appointment;
    }

    public void setAppointment(String appointment) {
        this.appointment = appointment;
    }

    public String getStartWorkTime() {
        return startWorkTime;
    }

    public void setStartWorkTime(String startWorkTime) {
        this.startWorkTime = startWorkTime;
    }

    public String getEndWorkTime() {
        return endWorkTime;
    }

    public void setEndWorkTime(String endWorkTime) {
        this.endWorkTime = endWorkTime;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEvaluateTime() {
        return evaluateTime;
    }

    public void setEvaluateTime(String evaluateTime) {
        this.evaluateTime = evaluateTime;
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
