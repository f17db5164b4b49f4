/*
 * Wraps one list of Z_Securitymeeting entries; the field stays null until setList assigns it.
 */
package com.cyleren.zhu.bean;

import java.util.ArrayList;

public class Z_Securitymeetting_ret {
    ArrayList<Z_Securitymeeting> list;

    public ArrayList<Z_Securitymeeting> getList() {
        return list;
    }

    public void setList(ArrayList<Z_Securitymeeting> list) {
        this.list = list;
    }
}
