/*
 * Carries in one value the eight arguments of ITokenVerify.accessToken, in the same order.
 */
package com.lc.ibps.cloud.oauth.entity;

public record AccessTokenVo(String grantType, String clientId, String clientSecret, String username, String password, String refreshToken, String authorizeCode, String redirectUri) {
}
