/*
 * Checks static helpers from the tool packages under Robolectric. Before each test AppCache gets
 * the application context and ValuesH.ZHRLURL is set to a local address, so URL results do not
 * depend on the configured server.
 */
package com.cyleren.hong.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyleren.hong.application.AppCache;
import com.cyleren.zhu.tool.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Before
	public void setUp() {
		AppCache.setContext(RuntimeEnvironment.getApplication());
		ValuesH.ZHRLURL = "127.0.0.1:18080";
	}

	@Test
	public void clipURLPutsServerPathsOnTheConfiguredServer() {
		assertEquals("http://127.0.0.1:18080/zhrl/upload/icon/a.jpg", Utils.clipURL("/zhrl/upload/icon/a.jpg"));
		// A full URL with the /zhrl/ path is moved onto the configured host, one on another host
		// without that path stays as given, and null gives an empty string.
		assertEquals("http://127.0.0.1:18080/zhrl/upload/b.png", Utils.clipURL("http://203.0.113.10:8080/zhrl/upload/b.png"));
		assertEquals("http://other.example/x.png", Utils.clipURL("http://other.example/x.png"));
		assertEquals("", Utils.clipURL(null));
	}

	@Test
	public void encodesQueryValuesAndJoinsIds() {
		// Encoding is form style: the space becomes a plus, and & and = are escaped.
		assertEquals("%E8%AF%B7%E5%81%87+a%26b%3D1", Utils.URLEncode("请假 a&b=1"));
		assertEquals("", Utils.URLEncode(null));
		assertEquals("a1,b2,c3", Utils.idsToString(Arrays.asList("a1", "b2", "c3")));
		assertEquals("", Utils.idsToString(Collections.<String>emptyList()));
	}

	@Test
	public void isSelfComparesWithTheLoggedInAccountIgnoringDashes() {
		// No accountid is saved yet, so no id counts as self.
		assertFalse(Utils.isSelf("anything"));
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("accountid", "1234-abcd").commit();
		// Dashes are ignored in the comparison, but one changed character makes it fail.
		assertTrue(Utils.isSelf("1234abcd"));
		assertTrue(Utils.isSelf("1234-abcd"));
		assertFalse(Utils.isSelf("1234-abce"));
		assertFalse(Utils.isSelf(null));
	}

	@Test
	public void getTimeReadsSecondsOrMinutesAndNeverReturnsNull() {
		Calendar c = Calendar.getInstance();
		c.setTime(Utils.getTime("2026-03-05 14:07:09"));
		assertEquals(14, c.get(Calendar.HOUR_OF_DAY));
		assertEquals(9, c.get(Calendar.SECOND));
		c.setTime(Utils.getTime("2026-03-05 08:30"));
		assertEquals(8, c.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, c.get(Calendar.MINUTE));
		// Text that fits neither the seconds nor the minutes pattern still gives a Date, not null.
		assertNotNull(Utils.getTime("not a time"));
	}

	@Test
	public void zhuUtilKeepsTheAfternoonAndUnescapesQuotedJson() {
		// The 14:00 time stays at 14, not 02, and the whole result comes back URL-encoded.
		assertEquals("2026-03-05+14%3A00%3A00", Util.getCalendarByInintData("2026年03月05日 14:00"));
		// A JSON string wrapped in quotes with escaped inner quotes is unwrapped and unescaped;
		// plain JSON passes through unchanged.
		assertEquals("{\"topic\":\"安全会\"}", Util.deSlash1("\"{\\\"topic\\\":\\\"安全会\\\"}\""));
		assertEquals("{\"a\":1}", Util.deSlash1("{\"a\":1}"));
		assertTrue(Util.isNumber("12.5"));
		assertFalse(Util.isNumber("12m"));
	}
}
