package com.lc.ibps.base.core.util.string;

import org.apache.commons.lang3.StringUtils;

/**
 * Stub of the outside StringUtil, on commons-lang3.
 */
public class StringUtil {

	public static boolean isNotBlank(String string) {
		return StringUtils.isNotBlank(string);
	}
}
