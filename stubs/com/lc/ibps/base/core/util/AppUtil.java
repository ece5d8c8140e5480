package com.lc.ibps.base.core.util;

/**
 * Stub of the outside AppUtil: tenant mode is the setting tenant.enabled.
 */
public class AppUtil {

	public static boolean isTenant() {
		return Boolean.getBoolean("tenant.enabled");
	}
}
