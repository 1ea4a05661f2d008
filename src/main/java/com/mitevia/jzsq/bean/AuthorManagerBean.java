/*
 * Serializable visitor authorisation record, holding an int ID and string fields for times, owner,
 * house, visitor details, community, a password, a reason and a QR code value. ID, OwnerName,
 * VisitPhone, VisitPersonID and VisitReason have only setters here. They can be written but not
 * read back through this class, though they still travel with the object when it is serialized. No
 * value is checked or derived.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 访客授权记录
 */
public class AuthorManagerBean implements Serializable {
    /**
     * ID reads 0 until setID is called.
     */
    private int ID;
    /**
     * VisitTime and ValidTime are plain strings; nothing here compares them or checks that one
     * comes before the other.
     */
    private String VisitTime;
    private String ValidTime;
    private String OwnerName;
    private String HouseName;
    private String VisitName;
    private String VisitPhone;
    private String VisitPersonID;
    private String CommunityName;
    /**
     * VisitPwd and QRCode are returned as stored; the class neither generates nor validates them.
     */
    private String VisitPwd;
    private String VisitReason;
    private String QRCode;

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getVisitTime() {
        return VisitTime;
    }

    public void setVisitTime(String VisitTime) {
        this.VisitTime = VisitTime;
    }

    public String getValidTime() {
        return ValidTime;
    }

    public void setValidTime(String ValidTime) {
        this.ValidTime = ValidTime;
    }

    public void setOwnerName(String OwnerName) {
        this.OwnerName = OwnerName;
    }

    public String getHouseName() {
        return HouseName;
    }

    public void setHouseName(String HouseName) {
        this.HouseName = HouseName;
    }

    public String getVisitName() {
        return VisitName;
    }

    public void setVisitName(String VisitName) {
        this.VisitName = VisitName;
    }

    public void setVisitPhone(String VisitPhone) {
        this.VisitPhone = VisitPhone;
    }

    public void setVisitPersonID(String VisitPersonID) {
        this.VisitPersonID = VisitPersonID;
    }

    public String getCommunityName() {
        return CommunityName;
    }

    public void setCommunityName(String CommunityName) {
        this.CommunityName = CommunityName;
    }

    public String getVisitPwd() {
        return VisitPwd;
    }

    public void setVisitPwd(String VisitPwd) {
        this.VisitPwd = VisitPwd;
    }

    public void setVisitReason(String VisitReason) {
        this.VisitReason = VisitReason;
    }

    public String getQRCode() {
        return QRCode;
    }

    public void setQRCode(String QRCode) {
        this.QRCode = QRCode;
    }
}
