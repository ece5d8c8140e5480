package com.lc.ibps.base.core.util;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Stub of the outside BeanUtils, on commons-lang3.
 */
public class BeanUtils {

	public static boolean isEmpty(Object object) {
		return ObjectUtils.isEmpty(object);
	}

	public static boolean isNotEmpty(Object object) {
		return !isEmpty(object);
	}
}
