/*
 * Wraps one list of Z_questionaire entries, stored and returned by reference with no copying.
 */
package com.cyleren.zhu.bean;

import java.util.ArrayList;

public class Z_questionaire_list_ret {
    ArrayList<Z_questionaire> list;

    public ArrayList<Z_questionaire> getList() {
        return list;
    }

    public void setList(ArrayList<Z_questionaire> list) {
        this.list = list;
    }
}
