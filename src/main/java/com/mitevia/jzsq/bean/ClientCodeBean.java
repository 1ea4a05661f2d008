/*
 * Read-only record of one client code, its display form, a name, a client id, its community id and
 * name, and two feature flags. Only getters exist, so nothing in this class assigns the fields;
 * they stay null, 0 or false unless something fills private fields reflectively, such as a JSON
 * parser.
 */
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

    public String getClientCodeToShow() {
        return ClientCodeToShow;
    }

    public String getName() {
        return Name;
    }

    public String getClientId() {
        return ClientId;
    }

    public int getCommunityId() {
        return CommunityId;
    }

    public String getCommunityName() {
        return CommunityName;
    }

    public boolean getCanChooseLateFee() {
        return CanChooseLateFee;
    }

    public boolean getIsShowServiceType() {
        return IsShowServiceType;
    }
}
