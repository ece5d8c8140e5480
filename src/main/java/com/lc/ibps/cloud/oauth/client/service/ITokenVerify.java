/*
 * Declares the token steps of sign-in: getting an access token, checking one, and loading the
 * signed-in user's context from a token; getTokenHeader matches IPlatformVerify's.
 */
package com.lc.ibps.cloud.oauth.client.service;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.oauth.entity.TokenEntity;

import java.util.Map;

public interface ITokenVerify {

	/**
	 * Example passes the password grant here and leaves the last three arguments null.
	 */
	APIResult<TokenEntity> accessToken(String grantType, String clientId, String clientSecret, String username, String password, String refreshToken, String authorizeCode, String redirectUri);

	APIResult<String> verify(String accessToken);

	void setContextAll(String accessToken, String username);

	default Map<String, String> getTokenHeader(String token) {
		return Map.of("Authorization", "Bearer " + token);
	}
}
