package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.core.util.JacksonUtil;

/**
 * Stub of the outside PartyUserPo.
 */
public record PartyUserPo(String account) {

	public static PartyUserPo fromJsonString(String json) {
		return JacksonUtil.getDTO(json, PartyUserPo.class);
	}
}
