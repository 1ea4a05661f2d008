/*
 * Mutable record for one survey question: an integer type id, a question number, the question text
 * and the answer, each with a getter and setter.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 满意度调查题目
 */
public class ResearchBean implements Serializable {
    private int researchTypeId;
    /**
     * The question number is a string, so sorting by it is textual: "10" sorts before "2".
     */
    private String researchQuestionNo;
    private String researchQuestion;
    /**
     * researchAnswer stays null until it is set.
     */
    private String researchAnswer;

    public int getResearchTypeId() {
        return researchTypeId;
    }

    public void setResearchTypeId(int researchTypeId) {
        this.researchTypeId = researchTypeId;
    }

    public String getResearchQuestionNo() {
        return researchQuestionNo;
    }

    public void setResearchQuestionNo(String researchQuestionNo) {
        this.researchQuestionNo = researchQuestionNo;
    }

    public String getResearchQuestion() {
        return researchQuestion;
    }

    public void setResearchQuestion(String researchQuestion) {
        this.researchQuestion = researchQuestion;
    }

    public String getResearchAnswer() {
        return researchAnswer;
    }

    public void setResearchAnswer(String researchAnswer) {
        this.researchAnswer = researchAnswer;
    }
}
