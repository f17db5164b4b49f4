/*
 * Contract for putting a list of SalaryDetail entries in rank order.
 */
package com.cyleren.zhu.tool;

import com.cyleren.zhu.bean.SalaryDetail;

import java.util.ArrayList;

public interface RankingInterface {
	public ArrayList<SalaryDetail> rank(ArrayList<SalaryDetail> sds);
}
