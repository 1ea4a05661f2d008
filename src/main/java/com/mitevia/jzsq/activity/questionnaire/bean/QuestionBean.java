package com.mitevia.jzsq.activity.questionnaire.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 问卷题目
 */
public class QuestionBean implements Serializable {
    private int QuesID;
    private String QuesSeq;
    private int QuesType;
    private String QuesContent;
    private List<QuestionItemBean> TrdQuestionItems;
    private String SelectedItemIDs;
    private String QuesAnswer;

    public int getQuesID() {
        return QuesID;
    }

    public void setQuesID(int QuesID) {
        this.QuesID = QuesID;
    }

    public String getQuesSeq() {
        return QuesSeq;
    }

    public void setQuesSeq(String QuesSeq) {
        this.QuesSeq = QuesSeq;
    }

    public int getQuesType() {
        return QuesType;
    }

    public void setQuesType(int QuesType) {
        this.QuesType = QuesType;
    }

    public String getQuesContent() {
        return QuesContent;
    }

    public void setQuesContent(String QuesContent) {
        this.QuesContent = QuesContent;
    }

    public List<QuestionItemBean> getTrdQuestionItems() {
        return TrdQuestionItems;
    }

    public void setTrdQuestionItems(List<QuestionItemBean> TrdQuestionItems) {
        this.TrdQuestionItems = TrdQuestionItems;
    }

    public String getSelectedItemIDs() {
        return SelectedItemIDs;
    }

    public void setSelectedItemIDs(String SelectedItemIDs) {
        this.SelectedItemIDs = SelectedItemIDs;
    }

    public String getQuesAnswer() {
        return QuesAnswer;
    }

    public void setQuesAnswer(String QuesAnswer) {
        this.QuesAnswer = QuesAnswer;
    }
}
