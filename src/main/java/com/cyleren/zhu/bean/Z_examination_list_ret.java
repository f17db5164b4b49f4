/*
 * Wraps one list of Z_examination entries; getList returns that same list, so changes to it show
 * here.
 */
package com.cyleren.zhu.bean;

import java.util.ArrayList;

public class Z_examination_list_ret {

    ArrayList<Z_examination> list;

    public ArrayList<Z_examination> getList() {
        return list;
    }

    public void setList(ArrayList<Z_examination> list) {
        this.list = list;
    }
}
