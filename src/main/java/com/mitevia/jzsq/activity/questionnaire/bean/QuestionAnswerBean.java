/*
 * Holds one answer for submission. QuestionnaireActivity serialises a list of these with Gson and
 * sends it as the Answers array of SubmitQuestionnaire.
 */
package com.mitevia.jzsq.activity.questionnaire.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 问卷答案
 */
public class QuestionAnswerBean implements Serializable {
    /**
     * Gson writes these capitalised field names unchanged as JSON keys, so renaming a field
     * changes the submitted JSON.
     */
    private int QuesID;
    private int QuesType;
    /**
     * Typed as a list of integers here, whereas QuestionBean receives SelectedItemIDs as a String.
     */
    private List<Integer> SelectedItemIDs;
    private String QuesAnswer;

    public int getQuesID() {
        return QuesID;
    }

    public void setQuesID(int QuesID) {
        this.QuesID = QuesID;
    }

    public int getQuesType() {
        return QuesType;
    }

    public void setQuesType(int QuesType) {
        this.QuesType = QuesType;
    }

    public List<Integer> getSelectedItemIDs() {
        return SelectedItemIDs;
    }

    public void setSelectedItemIDs(List<Integer> SelectedItemIDs) {
        this.SelectedItemIDs = SelectedItemIDs;
    }

    public String getQuesAnswer() {
        return QuesAnswer;
    }

    public void setQuesAnswer(String QuesAnswer) {
        this.QuesAnswer = QuesAnswer;
    }
}
