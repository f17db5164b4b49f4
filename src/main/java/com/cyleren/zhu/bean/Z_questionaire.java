/*
 * Describes one questionnaire entry: an end time string, a questionnaire id and name, a question
 * id, and a finish value.
 */
package com.cyleren.zhu.bean;

public class Z_questionaire {

    String endTime;
    int questionaire_id;
    String questionaire_name;
    int question_id;
    /**
     * Kept as a String rather than a boolean or int, so callers test it by its text; it is null
     * when unset, while the two int ids default to 0.
     */
    String finish;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getQuestionaire_id() {
        return questionaire_id;
    }

    public void setQuestionaire_id(int questionaire_id) {
        this.questionaire_id = questionaire_id;
    }

    public String getQuestionaire_name() {
        return questionaire_name;
    }

    public void setQuestionaire_name(String questionaire_name) {
        this.questionaire_name = questionaire_name;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public String getFinish() {
        return finish;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }
}
