package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.core.util.JacksonUtil;

/**
 * Stub of the outside PartyPositionPo.
 */
public record PartyPositionPo(String name) {

	public static PartyPositionPo fromJsonString(String json) {
		return JacksonUtil.getDTO(json, PartyPositionPo.class);
	}
}
