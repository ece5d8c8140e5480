/*
 * Client side of a remote token service: each method posts to a URL from AuthorizationConfig
 * through ApacheHttpClient and parses the JSON reply with JacksonUtil. accessToken exchanges grant
 * parameters for a TokenEntity, and verify checks a single token. setContextAll fetches the user,
 * position, org and, in tenant mode, tenant data for a token, and stores them through ContextUtil.
 * The methods share no state of their own. setContextAll is the only one that writes context or
 * throws on a failed reply.
 */
package com.lc.ibps.cloud.oauth.client.service;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.config.AuthorizationConfig;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.oauth.entity.AccessTokenVo;
import com.lc.ibps.cloud.oauth.entity.TokenEntity;
import com.lc.ibps.components.httpclient.http.ApacheHttpClient;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TokenVerify implements ITokenVerify {
    /**
     * 日志
     */
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    protected AuthorizationConfig authorizationConfig;

    @Override
    public APIResult<TokenEntity> accessToken(String grantType, String clientId, String clientSecret, String username, String password, String refreshToken, String authorizeCode, String redirectUri) {
        AccessTokenVo vo = new AccessTokenVo(grantType, clientId, clientSecret, username, password, refreshToken, authorizeCode, redirectUri);
        String url = authorizationConfig.getHttpAccessTokenUrl();
        logger.debug("accessTokenUrl =====> {}", url);
        // A fixed literal, not a caller token, is passed to getTokenHeader for this request.
        String responseData = ApacheHttpClient.doPost(url, vo, getTokenHeader("Y"));
        // Passing TokenEntity.class makes the data field a typed TokenEntity, whereas verify and
        // setContextAll get an untyped result.
        return JacksonUtil.getDTO(responseData, APIResult.class, TokenEntity.class);
    }

    @Override
    public APIResult<String> verify(String accessToken) {
        String url = authorizationConfig.getHttpAccessTokenVerifyUrl();
        logger.debug("accessTokenVerifyUrl =====> {}", url);
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // The token is sent both as the access_token form field and through the header built
        // below.
        nameValuePairs.add(new BasicNameValuePair("access_token", accessToken));
        String responseData = ApacheHttpClient.doPost(url, nameValuePairs, getTokenHeader(accessToken));
        return JacksonUtil.getDTO(responseData, APIResult.class);
    }

    @Override
    public void setContextAll(String accessToken, String username) {

        logger.debug("set current context all.");
        APIResult<Map<String, Object>> result = null;

        String url = authorizationConfig.getHttpContextUrl();
        logger.debug("contextUrl =====> {}", url);
        String responseData = null;
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("username", username));
        responseData = ApacheHttpClient.doPost(url, nameValuePairs, getTokenHeader(accessToken));

        result = JacksonUtil.getDTO(responseData, APIResult.class);

        // An empty or unparseable reply yields null here and is turned into an exception instead
        // of leaving the context unset.
        if (null == result) {
            throw new RuntimeException("response is empty.");
        }

        Map<String, Object> data = result.getData();
        // Success alone is not enough: empty data also throws, with the result's cause as message,
        // so the context is written only when there is data to write.
        if (StateEnum.SUCCESS.getCode() == result.getState() && BeanUtils.isNotEmpty(data)) {
            logger.debug("set current data {}", data);

            // Each entry is serialized back to JSON and parsed into its entity type, because the
            // map holds generic deserialized values rather than PartyUserPo, PartyPositionPo or
            // PartyOrgPo objects.
            PartyUserPo user = PartyUserPo.fromJsonString(JacksonUtil.toJsonString(data.get("user")));
            ContextUtil.setCurrentUser(user);

            PartyPositionPo position = PartyPositionPo.fromJsonString(JacksonUtil.toJsonString(data.get("position")));
            ContextUtil.setCurrentPosition(position);

            PartyOrgPo org = PartyOrgPo.fromJsonString(JacksonUtil.toJsonString(data.get("org")));
            ContextUtil.setCurrentOrg(org);

            // Tenant values are set only in tenant mode; an empty id or id list is stored as null
            // rather than as the text of an empty value.
            if (AppUtil.isTenant()) {
                Object tenantId = data.get("tenantId");
                Object tenantIds = data.get("tenantIds");
                ContextUtil.setCurrentTenantId(BeanUtils.isEmpty(tenantId) ? null : tenantId.toString());
                ContextUtil.setCurrentTenantIds(BeanUtils.isEmpty(tenantIds) ? null : tenantIds.toString());
            }
        } else {
            throw new RuntimeException(result.getCause());
        }
    }

}
