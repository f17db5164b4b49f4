/*
 * Returns the salary details sorted by numeric account, largest first, using a selection sort. The
 * input list is consumed and left empty.
 */
package com.cyleren.zhu.tool;

import com.cyleren.zhu.bean.SalaryDetail;

import java.util.ArrayList;

public class Ranking implements RankingInterface{

	@Override
	public ArrayList<SalaryDetail> rank(ArrayList<SalaryDetail> sds) {
		return getrank(sds);
	}
	
	private ArrayList<SalaryDetail> getrank(ArrayList<SalaryDetail> sds){
		ArrayList<SalaryDetail> nsds = new ArrayList<>();
		int ff = sds.size();
		for(int i =0;i<ff ;i++){
			int j = 0,f = 0;
			// Only a strictly larger value replaces the candidate, so ties keep their order; for
			// accounts "3","5","5" the first pass picks index 1.
			double account = Double.valueOf(sds.get(0).getAccount());
			for(SalaryDetail t :sds){
				if(Double.valueOf(t.getAccount())>account){
					account = Double.valueOf(t.getAccount());
					f = j;
				}
				j++;
			}
			nsds.add(sds.get(f));
			// Removing the pick shrinks the list, so the outer loop takes ff picks in total; an
			// empty list returns an empty result.
			sds.remove(f);
		}
		return nsds;
	}
}
