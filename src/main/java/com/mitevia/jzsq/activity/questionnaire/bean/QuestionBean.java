/*
 * Read-only model of one question, filled by Gson from the List array of GetQuestionnaireInfo.
 * There are no setters or annotations, so each field name must match its JSON key exactly.
 */
package com.mitevia.jzsq.activity.questionnaire.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 问卷题目
 */
public class QuestionBean implements Serializable {
    private int QuesID;
    private String QuesSeq;
    /**
     * 1 is single choice and 2 is multiple choice; QuestionnaireActivity renders any other value
     * as free text.
     */
    private int QuesType;
    private String QuesContent;
    private List<QuestionItemBean> TrdQuestionItems;
    /**
     * Received as a String, unlike the List<Integer> used in QuestionAnswerBean.
     */
    private String SelectedItemIDs;
    private String QuesAnswer;

    public int getQuesID() {
        return QuesID;
    }

    public String getQuesSeq() {
        return QuesSeq;
    }

    public int getQuesType() {
        return QuesType;
    }

    public String getQuesContent() {
        return QuesContent;
    }

    public List<QuestionItemBean> getTrdQuestionItems() {
        return TrdQuestionItems;
    }

    public String getSelectedItemIDs() {
        return SelectedItemIDs;
    }

    public String getQuesAnswer() {
        return QuesAnswer;
    }
}
