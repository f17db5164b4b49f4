/* Stand-in for the Alibaba IM SDK (not served by any registry): only the members this app calls. */
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

/** Records which class customises which SDK screen. */
public class AdviceBinder {
	public static final Map<PointCutEnum, Class<?>> ADVICES = new EnumMap<PointCutEnum, Class<?>>(PointCutEnum.class);

	public static void bindAdvice(PointCutEnum pointCut, Class<?> advice) {
		ADVICES.put(pointCut, advice);
	}
}
