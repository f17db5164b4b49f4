/*
 * Checks that Ranking.rank orders salary items from the largest account amount to the smallest,
 * keeps items with equal amounts in the order they were given, and leaves the list it was passed
 * empty.
 */
package com.cyleren.zhu.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyleren.zhu.bean.SalaryDetail;

import org.junit.Test;

import java.util.ArrayList;

public class RankingTest {

	private static SalaryDetail detail(String type, String account) {
		SalaryDetail d = new SalaryDetail();
		d.setType(type);
		d.setAccount(account);
		return d;
	}

	@Test
	public void ranksByAmountLargestFirstKeepingTiesInOrder() {
		ArrayList<SalaryDetail> details = new ArrayList<SalaryDetail>();
		details.add(detail("个税", "120.5"));
		details.add(detail("应发", "5000"));
		details.add(detail("基金", "120.5"));
		details.add(detail("实发", "4379.5"));

		// Both 120.5 items must come out in the order they were added, 个税 before 基金.
		ArrayList<SalaryDetail> ranked = new Ranking().rank(details);

		assertEquals(4, ranked.size());
		assertEquals("应发", ranked.get(0).getType());
		assertEquals("实发", ranked.get(1).getType());
		assertEquals("个税", ranked.get(2).getType());
		assertEquals("基金", ranked.get(3).getType());
		assertTrue(details.isEmpty());
	}
}
