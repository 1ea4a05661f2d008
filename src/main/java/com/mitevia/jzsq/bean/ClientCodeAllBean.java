/*
 * Serializable client-code record. It holds the code and its display form, the name, community,
 * people type and people id as strings, plus int family, property company and community ids.
 * ClientCodeWithCommunity, IDNumber and EKey have only setters, so this class never hands them
 * back, though they remain in its serialized form. Nothing is derived: ClientCodeToShow is stored
 * separately from ClientCode rather than formatted from it.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 客户号（CheckAndGetClientCodeListV2）
 */
public class ClientCodeAllBean implements Serializable {
    private String ClientCode;
    private String ClientCodeToShow;
    private String ClientCodeWithCommunity;
    private String IDNumber;
    private String Name;
    private String CommunityName;
    private String EKey;
    /**
     * PeopleType is a plain string, and its values are not checked.
     */
    private String PeopleType;
    private String PeopleID;
    /**
     * These three ids are ints that read 0 when unset, which cannot be told apart from a real 0.
     */
    private int CustomerFamilyId;
    private int PropertyCompanyId;
    private int CommunityId;

    /**
     * This returns the raw code; the text meant for display is held in ClientCodeToShow.
     */
    public String getClientCode() {
        return ClientCode;
    }

    public void setClientCode(String ClientCode) {
        this.ClientCode = ClientCode;
    }

    public String getClientCodeToShow() {
        return ClientCodeToShow;
    }

    public void setClientCodeToShow(String ClientCodeToShow) {
        this.ClientCodeToShow = ClientCodeToShow;
    }

    public void setClientCodeWithCommunity(String ClientCodeWithCommunity) {
        this.ClientCodeWithCommunity = ClientCodeWithCommunity;
    }

    public void setIDNumber(String IDNumber) {
        this.IDNumber = IDNumber;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getCommunityName() {
        return CommunityName;
    }

    public void setCommunityName(String CommunityName) {
        this.CommunityName = CommunityName;
    }

    public void setEKey(String EKey) {
        this.EKey = EKey;
    }

    public String getPeopleType() {
        return PeopleType;
    }

    public void setPeopleType(String PeopleType) {
        this.PeopleType = PeopleType;
    }

    public String getPeopleID() {
        return PeopleID;
    }

    public void setPeopleID(String PeopleID) {
        this.PeopleID = PeopleID;
    }

    public int getCustomerFamilyId() {
        return CustomerFamilyId;
    }

    public void setCustomerFamilyId(int CustomerFamilyId) {
        this.CustomerFamilyId = CustomerFamilyId;
    }

    public int getPropertyCompanyId() {
        return PropertyCompanyId;
    }

    public void setPropertyCompanyId(int PropertyCompanyId) {
        this.PropertyCompanyId = PropertyCompanyId;
    }

    public int getCommunityId() {
        return CommunityId;
    }

    public void setCommunityId(int CommunityId) {
        this.CommunityId = CommunityId;
    }
}
