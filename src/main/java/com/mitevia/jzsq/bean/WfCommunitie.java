/*
 * Community record holding id, certification value, name, index, link phone, property company id,
 * name and phone, and repair display settings and tips. Each field is assigned through its own
 * setter, and the class adds no logic between them.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 小区（communities）
 */
public class WfCommunitie implements Serializable {
    private int ID;
    /**
     * iscertified and the two repair_show values are ints, not booleans; the class stores any
     * integer, and 0 is what an unset one holds.
     */
    private int iscertified;
    private String name;
    /**
     * idx is a plain int with no link to any list position; it changes only through setIdx.
     */
    private int idx;
    private String link_phone;
    private int procompanyid;
    private String procompany_name;
    private String procompany_telephone;
    private int repair_showordertime;
    private int repair_showservicetype;
    private String repair_tips;

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setIscertified(int iscertified) {
        this.iscertified = iscertified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setLink_phone(String link_phone) {
        this.link_phone = link_phone;
    }

    public void setProcompanyid(int procompanyid) {
        this.procompanyid = procompanyid;
    }

    public void setProcompany_name(String procompany_name) {
        this.procompany_name = procompany_name;
    }

    public void setProcompany_telephone(String procompany_telephone) {
        this.procompany_telephone = procompany_telephone;
    }

    public void setRepair_showordertime(int repair_showordertime) {
        this.repair_showordertime = repair_showordertime;
    }

    public void setRepair_showservicetype(int repair_showservicetype) {
        this.repair_showservicetype = repair_showservicetype;
    }

    public void setRepair_tips(String repair_tips) {
        this.repair_tips = repair_tips;
    }
}
