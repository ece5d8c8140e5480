/*
 * Result of a remote call: a numeric state such as 401, a cause message and the payload, which may
 * be null.
 */
package com.lc.ibps.cloud.entity;

public record APIResult<T>(int state, String cause, T data) {

	public int getState() {
		return state;
	}

	public String getCause() {
		return cause;
	}

	public T getData() {
		return data;
	}
}
