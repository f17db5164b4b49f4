/*
 * Groups one salary entry: a time string, a list of SalaryDetail lines, and tax, two wage and fund
 * figures, all kept as strings.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OneSalary implements Serializable {
	String time;


	ArrayList<SalaryDetail> detail;

	/**
	 * The money figures are strings, so any arithmetic on them needs parsing by the caller; this
	 * class does none.
	 */
	String tax;

	String wage1;

	String wage2;

	String fund;

	public ArrayList<SalaryDetail> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<SalaryDetail> detail) {
		this.detail = detail;
	}

	public String getTax() {
		return tax;
	}

	public void setTax(String tax) {
		this.tax = tax;
	}

	public String getWage1() {
		return wage1;
	}

	public void setWage1(String wage1) {
		this.wage1 = wage1;
	}

	public String getWage2() {
		return wage2;
	}

	public void setWage2(String wage2) {
		this.wage2 = wage2;
	}

	public String getFund() {
		return fund;
	}

	public void setFund(String fund) {
		this.fund = fund;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
