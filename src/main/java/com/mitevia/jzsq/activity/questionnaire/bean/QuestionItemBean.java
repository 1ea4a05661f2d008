package com.mitevia.jzsq.activity.questionnaire.bean;

import java.io.Serializable;

/**
 * 问卷选项
 */
public class QuestionItemBean implements Serializable {
    private int ItemID;
    private String ItemName;
    private String ItemContent;

    public int getItemID() {
        return ItemID;
    }

    public void setItemID(int ItemID) {
        this.ItemID = ItemID;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String ItemName) {
        this.ItemName = ItemName;
    }

    public String getItemContent() {
        return ItemContent;
    }

    public void setItemContent(String ItemContent) {
        this.ItemContent = ItemContent;
    }
}
