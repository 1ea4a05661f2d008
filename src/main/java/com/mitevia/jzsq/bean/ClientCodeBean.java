package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 客户号
 */
public class ClientCodeBean implements Serializable {
    private String ClientCode;
    private String ClientCodeToShow;
    private String Name;
    private String ClientId;
    private int CommunityId;
    private String CommunityName;
    private boolean CanChooseLateFee;
    private boolean IsShowServiceType;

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

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getClientId() {
        return ClientId;
    }

    public void setClientId(String ClientId) {
        this.ClientId = ClientId;
    }

    public int getCommunityId() {
        return CommunityId;
    }

    public void setCommunityId(int CommunityId) {
        this.CommunityId = CommunityId;
    }

    public String getCommunityName() {
        return CommunityName;
    }

    public void setCommunityName(String CommunityName) {
        this.CommunityName = CommunityName;
    }

    public boolean getCanChooseLateFee() {
        return CanChooseLateFee;
    }

    public void setCanChooseLateFee(boolean CanChooseLateFee) {
        this.CanChooseLateFee = CanChooseLateFee;
    }

    public boolean getIsShowServiceType() {
        return IsShowServiceType;
    }

    public void setIsShowServiceType(boolean IsShowServiceType) {
        this.IsShowServiceType = IsShowServiceType;
    }
}
