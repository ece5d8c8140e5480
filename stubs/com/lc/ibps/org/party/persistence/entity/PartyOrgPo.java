package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.core.util.JacksonUtil;

/**
 * Stub of the outside PartyOrgPo.
 */
public record PartyOrgPo(String name) {

	public static PartyOrgPo fromJsonString(String json) {
		return JacksonUtil.getDTO(json, PartyOrgPo.class);
	}
}
