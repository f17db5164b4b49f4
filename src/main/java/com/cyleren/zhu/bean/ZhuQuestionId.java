/*
 * Holds one int question id, which reads as 0 when never set.
 */
package com.cyleren.zhu.bean;

public class ZhuQuestionId {

    int questionId;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }
}
