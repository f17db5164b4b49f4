/*
 * Wraps one list of Z_question_tiku entries; getList hands back the stored reference, which may be
 * null.
 */
package com.cyleren.zhu.bean;

import java.util.ArrayList;

public class Z_question_tiku_ret {

    ArrayList<Z_question_tiku> list;

    public ArrayList<Z_question_tiku> getList() {
        return list;
    }

    public void setList(ArrayList<Z_question_tiku> list) {
        this.list = list;
    }
}
