/*
 * The access token that a successful login returns as the data of an APIResult.
 */
package com.lc.ibps.cloud.oauth.entity;

public record TokenEntity(String accessToken) {
}
