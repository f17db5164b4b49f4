/*
 * Wraps one list of VitrualGroup entries, which the getter returns by reference.
 */
package com.cyleren.zhu.bean;

import java.util.ArrayList;

public class VitrualGroupList {

    ArrayList<VitrualGroup> list;

    public ArrayList<VitrualGroup> getList() {
        return list;
    }

    public void setList(ArrayList<VitrualGroup> list) {
        this.list = list;
    }
}
