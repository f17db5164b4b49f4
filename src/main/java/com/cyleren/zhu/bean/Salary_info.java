/*
 * Holds a single OneSalary value, which is null until setInfo is called.
 */
package com.cyleren.zhu.bean;

public class Salary_info {
    OneSalary info;

    public OneSalary getInfo() {
        return info;
    }

    public void setInfo(OneSalary info) {
        this.info = info;
    }
}
