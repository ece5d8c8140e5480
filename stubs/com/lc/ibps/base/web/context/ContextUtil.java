package com.lc.ibps.base.web.context;

import com.lc.ibps.org.party.persistence.entity.*;

import java.util.HashMap;
import java.util.Map;

/**
 * Stub of the outside ContextUtil: the request's values, per thread.
 */
public class ContextUtil {

	private static final ThreadLocal<Map<String, Object>> CONTEXT = ThreadLocal.withInitial(HashMap::new);

	@SuppressWarnings("unchecked")
	private static <T> T get(String key) {
		return (T) CONTEXT.get().get(key);
	}

	public static String getCurrentAccessToken() {
		return get("accessToken");
	}

	public static void setCurrentAccessToken(String accessToken) {
		CONTEXT.get().put("accessToken", accessToken);
	}

	public static PartyUserPo getCurrentUser() {
		return get("user");
	}

	public static void setCurrentUser(PartyUserPo user) {
		CONTEXT.get().put("user", user);
	}

	public static PartyPositionPo getCurrentPosition() {
		return get("position");
	}

	public static void setCurrentPosition(PartyPositionPo position) {
		CONTEXT.get().put("position", position);
	}

	public static PartyOrgPo getCurrentOrg() {
		return get("org");
	}

	public static void setCurrentOrg(PartyOrgPo org) {
		CONTEXT.get().put("org", org);
	}

	public static void setCurrentTenantId(String tenantId) {
		CONTEXT.get().put("tenantId", tenantId);
	}

	public static String getCurrentTenantIds() {
		return get("tenantIds");
	}

	public static void setCurrentTenantIds(String tenantIds) {
		CONTEXT.get().put("tenantIds", tenantIds);
	}
}
