/*
 * Wraps one list of Z_Apartment entries; setList stores the caller's list without copying.
 */
package com.cyleren.zhu.bean;

import java.util.ArrayList;

public class Z_apartment_ret {

    ArrayList<Z_Apartment> list;

    public ArrayList<Z_Apartment> getList() {
        return list;
    }

    public void setList(ArrayList<Z_Apartment> list) {
        this.list = list;
    }
}
