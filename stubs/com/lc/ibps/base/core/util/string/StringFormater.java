package com.lc.ibps.base.core.util.string;

/**
 * Stub of the outside StringFormater.
 */
public class StringFormater {

	/**
	 * Masks a mobile number; any other value stays.
	 */
	public static String desensitizMobile(String mobile) {
		return mobile == null ? null : mobile.replaceFirst("^(1\\d{2})\\d{4}(\\d{4})$", "$1****$2");
	}
}
