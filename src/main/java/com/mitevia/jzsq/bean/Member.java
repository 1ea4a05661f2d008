/*
 * Mutable record for one member: an integer ID plus name, phone and person id as strings, each
 * with a getter and setter.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 企业成员
 */
public class Member implements Serializable {
    private int ID;
    private String Name;
    /**
     * Phone and PersonId are free text with no format check.
     */
    private String Phone;
    private String PersonId;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getPersonId() {
        return PersonId;
    }

    public void setPersonId(String PersonId) {
        this.PersonId = PersonId;
    }
}
