/*
 * Models one choice option inside QuestionBean's TrdQuestionItems. Gson fills it from JSON keys
 * that match the field names, and it exposes getters only.
 */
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

    public String getItemName() {
        return ItemName;
    }

    public String getItemContent() {
        return ItemContent;
    }
}
