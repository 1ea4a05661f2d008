/*
 * Holds one step of a service order's progress, keeping a title, a name, an opinion and a handling
 * time as strings behind plain getters and setters; being Serializable lets it travel as an Intent
 * or Bundle extra.
 */
package com.mitevia.jzsq.activity.applyhistoryinfo;

import java.io.Serializable;

/**
 * 服务单处理进度
 */
public class ApplyInfoBean implements Serializable {
    private String title;
    private String name;
    private String opinion;
    private String dealTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getDealTime() {
        return dealTime;
    }

    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }
}
