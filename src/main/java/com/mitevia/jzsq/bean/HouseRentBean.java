/*
 * One filter option as a mutable pair of an integer id and a display name; an unset id reads as 0.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 筛选项（城市/区域/小区/类型等）
 */
public class HouseRentBean implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
