/*
 * Builds the authorization server's endpoint urls by appending fixed paths to the base from the
 * authorization.url property, which must be set before this bean is created.
 */
package com.lc.ibps.cloud.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class AuthorizationConfig {

	@Value("${authorization.url}")
	private String url;

	/**
	 * No slash is inserted, so a base that ends in one gives a double slash before the path.
	 */
	public String getHttpAccessTokenUrl() {
		return url + "/oauth/accessToken";
	}

	public String getHttpAccessTokenVerifyUrl() {
		return url + "/oauth/verify";
	}

	public String getHttpContextUrl() {
		return url + "/oauth/context";
	}

	public String getHttpLogApiInvokeUrl() {
		return url + "/log/apiInvoke";
	}

	public String getHttpHasAnonymousApiGrantUrl() {
		return url + "/grant/anonymous";
	}

	public String getHttpHasApiGrantUrl() {
		return url + "/grant/api";
	}
}
