package com.cyleren.zhu.bean;

import java.io.Serializable;

public class SalaryResponseDetail implements Serializable {

	int salaryid;

	public int getSalaryid() {
		return salaryid;
	}

	public void setSalaryid(int salaryid) {
		this.salaryid = salaryid;
	}
}
