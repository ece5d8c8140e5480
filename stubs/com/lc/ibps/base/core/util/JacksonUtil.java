package com.lc.ibps.base.core.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Stub of the outside JacksonUtil, on Jackson.
 */
public class JacksonUtil {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	/**
	 * The json as clazz of parameterClasses, or null.
	 */
	public static <T> T getDTO(String json, Class<?> clazz, Class<?>... parameterClasses) {
		try {
			return BeanUtils.isEmpty(json) ? null : MAPPER.readValue(json, parameterClasses.length == 0 ? MAPPER.constructType(clazz) : MAPPER.getTypeFactory().constructParametricType(clazz, parameterClasses));
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static String toJsonString(Object object) {
		return String.valueOf(MAPPER.valueToTree(object));
	}
}
