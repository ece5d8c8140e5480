/*
 * Declares the platform checks a client makes: recording one API call and asking whether a uri is
 * open anonymously or granted to a client and account.
 */
package com.lc.ibps.cloud.oauth.client.service;

import com.lc.ibps.cloud.entity.APIResult;

import java.util.Map;

public interface IPlatformVerify {

	void logApiInvoke(String uri, String clientId, String account, String clientIp, String status, String cause);

	APIResult<Boolean> anonResult(String uri);

	APIResult<Boolean> apiResult(String uri, String clientId, String account);

	/**
	 * A null token still gives a header, "Bearer null", because concatenation turns null into
	 * text.
	 */
	default Map<String, String> getTokenHeader(String token) {
		return Map.of("Authorization", "Bearer " + token);
	}
}
