package com.lc.ibps.base.core.util;

import java.util.Map;

import org.slf4j.MDC;

/**
 * Stub of the outside LogUtil, on SLF4J's MDC.
 */
public class LogUtil {

	public static Map<String, String> getMDC() {
		return MDC.getCopyOfContextMap();
	}
}
