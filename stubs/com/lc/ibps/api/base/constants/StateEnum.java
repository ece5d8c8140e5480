package com.lc.ibps.api.base.constants;

/**
 * Stub of the outside StateEnum: the answer states.
 */
public enum StateEnum {

	SUCCESS(200);

	private final int code;

	StateEnum(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
