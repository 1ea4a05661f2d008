/*
 * Mutable visitor pass record: access code, visit time, visitor name and count, room, area, owner
 * name, car number, contact name and phone, and a drive flag, each with a getter and setter. The
 * fields are independent, and no method checks or links them.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 访客通行证
 */
public class VisitorPassBean implements Serializable {
    private String AccessCode;
    /**
     * VisitTime is text and is not parsed here, so its format is whatever the setter received.
     */
    private String VisitTime;
    private String VisitorName;
    /**
     * VisitorNum is an int with no lower bound; 0 is both its default and a value that can be
     * stored.
     */
    private int VisitorNum;
    private String VisitRoom;
    private String AreaName;
    private String OwnerName;
    /**
     * Nothing ties CarNo to Drive: a pass can hold a car number with Drive false, or Drive true
     * with CarNo null.
     */
    private String CarNo;
    private String ContactName;
    private String ContactPhone;
    private boolean Drive;

    public String getAccessCode() {
        return AccessCode;
    }

    public void setAccessCode(String AccessCode) {
        this.AccessCode = AccessCode;
    }

    public String getVisitTime() {
        return VisitTime;
    }

    public void setVisitTime(String VisitTime) {
        this.VisitTime = VisitTime;
    }

    public String getVisitorName() {
        return VisitorName;
    }

    public void setVisitorName(String VisitorName) {
        this.VisitorName = VisitorName;
    }

    public int getVisitorNum() {
        return VisitorNum;
    }

    public void setVisitorNum(int VisitorNum) {
        this.VisitorNum = VisitorNum;
    }

    public String getVisitRoom() {
        return VisitRoom;
    }

    public void setVisitRoom(String VisitRoom) {
        this.VisitRoom = VisitRoom;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String AreaName) {
        this.AreaName = AreaName;
    }

    public String getOwnerName() {
        return OwnerName;
    }

    public void setOwnerName(String OwnerName) {
        this.OwnerName = OwnerName;
    }

    public String getCarNo() {
        return CarNo;
    }

    public void setCarNo(String CarNo) {
        this.CarNo = CarNo;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String ContactName) {
        this.ContactName = ContactName;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public void setContactPhone(String ContactPhone) {
        this.ContactPhone = ContactPhone;
    }

    public boolean isDrive() {
        return Drive;
    }

    public void setDrive(boolean Drive) {
        this.Drive = Drive;
    }
}
