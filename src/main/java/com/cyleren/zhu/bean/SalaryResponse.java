/*
 * Wraps one list of SalaryResponseDetail entries; the getter returns the stored list itself, not a
 * copy.
 */
package com.cyleren.zhu.bean;

import java.util.ArrayList;

public class SalaryResponse {

    ArrayList<SalaryResponseDetail> list;

    public ArrayList<SalaryResponseDetail> getList() {
        return list;
    }

    public void setList(ArrayList<SalaryResponseDetail> list) {
        this.list = list;
    }
}
