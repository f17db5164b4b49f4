/*
 * Wraps one list of Z_tikuScore entries; the list stays null until set.
 */
package com.cyleren.zhu.bean;

import java.util.ArrayList;

public class Z_tikuScore_ret {


    ArrayList<Z_tikuScore> list;

    public ArrayList<Z_tikuScore> getList() {
        return list;
    }

    public void setList(ArrayList<Z_tikuScore> list) {
        this.list = list;
    }
}
