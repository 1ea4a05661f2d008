/*
 * Id and name pair with an extra sort letter, built empty or from id and name and then adjusted
 * through setters.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * id + 名称（小区等）
 */
public class IdNameBean implements Serializable {
    private int id;
    private String name;
    private String sortLetter;

    public IdNameBean() {
    }
    /**
     * This constructor leaves sortLetter null until setSortLetter is called.
     */
    public IdNameBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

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

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }
}
