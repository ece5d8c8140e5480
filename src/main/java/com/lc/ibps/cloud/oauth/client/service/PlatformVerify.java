/*
 * Records API call logs and asks a remote authorization service whether a URI may be called, all
 * over HTTP through ApacheHttpClient with URLs taken from AuthorizationConfig. logApiInvoke builds
 * an AuthApiInvokePo. It then either posts it at once through invoke, or wraps it with the
 * caller's access token and MDC in a DisruptorModel published to the DisruptorEngine, whose
 * handler calls invoke later. The token is read on the calling thread before queueing. anonResult
 * and apiResult run their checks synchronously and parse the JSON reply into an APIResult.
 */
package com.lc.ibps.cloud.oauth.client.service;

import com.lc.ibps.auth.persistence.entity.AuthApiInvokePo;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.LogUtil;
import com.lc.ibps.base.core.util.string.StringFormater;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.disruptor.engine.DisruptorEngine;
import com.lc.ibps.base.disruptor.model.DisruptorModel;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.config.AuthorizationConfig;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.components.httpclient.http.ApacheHttpClient;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class PlatformVerify implements IPlatformVerify{
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	@Resource
	@Lazy
	protected DisruptorEngine disruptorEngine;
	
	@Autowired
	protected AuthorizationConfig authorizationConfig;
	/**
	 * 记录接口调用日志。
	 */
	@Override
	public void logApiInvoke(String uri, String clientId, String account, String clientIp, String status, String cause) {
		// 调用记录接口和健康检查接口不记录日志
		if (uri.endsWith("log/apiInvoke")||uri.endsWith("/health")) {
			// Calls to the log endpoint itself and health probes return here, so they produce
			// neither a record nor an HTTP post.
			return;
		}

		// Masking happens before the entity is built, so both the direct and the queued path send
		// only the masked account.
		account=StringFormater.desensitizMobile(account);//脱敏处理

		AuthApiInvokePo po = new AuthApiInvokePo();
		po.setUri(uri);
		po.setClientKey(clientId);
		po.setAccount(account);
		po.setCreateTime(new Date());
		po.setIp(clientIp);
		po.setStatus(status);
		// A blank or whitespace-only cause leaves the field at its default instead of storing an
		// empty text.
		if(StringUtil.isNotBlank(cause)){
			po.setCause(cause);
		}

		// 如果使用Disruptor机制调用
		if (DisruptorEngine.isDisruptorInvoke()) {
			// 创建事件模型
			DisruptorModel<ExecutionInput> model = new DisruptorModel<>();

			// A missing engine drops this log entry with a warning; it does not fall back to
			// posting directly.
			if (disruptorEngine == null) {
				logger.warn("DisruptorEngine is null.");
				return;
			}

			// The handler runs when the event is consumed, so it takes the token captured at
			// publish time from its input rather than reading the context again; empty input is
			// ignored.
			Function<ExecutionInput, Void> execution = (ExecutionInput executionInput) -> {
				if(BeanUtils.isEmpty(executionInput)) return null;
				String token = executionInput.getAccessToken();
				AuthApiInvokePo data = executionInput.getAuthApiInvokePo();
				this.invoke(token, data);
				return null;
			};
			// 设置线程上下文参数
			model.setContext(LogUtil.getMDC());
			// 设置执行模型。
			model.setExecution(execution);
			// 设置执行模型的参数。
			model.setExecutionInput(new ExecutionInput(po, ContextUtil.getCurrentAccessToken()));
			// 放入到事件队列中。
			disruptorEngine.publishEvent(model);
		} else {
			// Without Disruptor, the post is made on the calling thread with the token current
			// there.
			this.invoke(ContextUtil.getCurrentAccessToken(), po);
		}
	}

	/**
	 * Posts the entity to the configured log URL with a header built from the given token; the
	 * response text is discarded.
	 */
	private void invoke(String token, AuthApiInvokePo data) {
		logger.debug("HttpLogApiInvokeUrl ==> {}.", authorizationConfig.getHttpLogApiInvokeUrl());
		ApacheHttpClient.doPost(authorizationConfig.getHttpLogApiInvokeUrl(), data, getTokenHeader(token));
	}

	/**
	 *	日志记录 Disruptor 执行参数。
	 */
	public static class ExecutionInput {
		/**
		 *	调用信息。
		 */
		private AuthApiInvokePo authApiInvokePo;
		/**
		 *	授权配置信息。
		 */
		private AuthorizationConfig authorizationConfig;
		/**
		 *	token
		 */
		private String accessToken;

		public ExecutionInput() {
		}

		/**
		 * Used by logApiInvoke; leaves authorizationConfig null.
		 */
		public ExecutionInput(AuthApiInvokePo authApiInvokePo, String accessToken) {
			this.authApiInvokePo = authApiInvokePo;
			this.accessToken = accessToken;
		}

		public ExecutionInput(AuthApiInvokePo authApiInvokePo, AuthorizationConfig authorizationConfig, String accessToken) {
			this.authApiInvokePo = authApiInvokePo;
			this.authorizationConfig = authorizationConfig;
			this.accessToken = accessToken;
		}

		public AuthApiInvokePo getAuthApiInvokePo() {
			return authApiInvokePo;
		}

		public void setAuthApiInvokePo(AuthApiInvokePo authApiInvokePo) {
			this.authApiInvokePo = authApiInvokePo;
		}

		public AuthorizationConfig getAuthorizationConfig() {
			return authorizationConfig;
		}

		public void setAuthorizationConfig(AuthorizationConfig authorizationConfig) {
			this.authorizationConfig = authorizationConfig;
		}

		public String getAccessToken() {
			return accessToken;
		}

		public void setAccessToken(String accessToken) {
			this.accessToken = accessToken;
		}
	}

	/**
	 * Sends the URI as a GET parameter with the current thread's token header. The reply is parsed
	 * into an untyped APIResult, so its data is not converted to Boolean here.
	 */
	@Override
	public APIResult<Boolean> anonResult(String uri) {
		logger.debug("HttpHasAnonymousApiGrantUrl ==> {}.",authorizationConfig.getHttpHasAnonymousApiGrantUrl());

		Map<String,String> paramMap=new HashMap<>();
		paramMap.put("uri",uri);

		String responseData = ApacheHttpClient.doGet(authorizationConfig.getHttpHasAnonymousApiGrantUrl(), paramMap, getTokenHeader(ContextUtil.getCurrentAccessToken()));
		return JacksonUtil.getDTO(responseData, APIResult.class);
	}

	/**
	 * Posts uri, clientId and account as a parameter map; unlike logApiInvoke, the account is sent
	 * unmasked.
	 */
	@Override
	public APIResult<Boolean> apiResult(String uri, String clientId, String account) {
		logger.debug("HttpHasApiGrantUrl ==> {}.",authorizationConfig.getHttpHasApiGrantUrl());
		Map<String,String> paramMap=new HashMap<>();
		paramMap.put("uri",uri);
		paramMap.put("clientId",clientId);
		paramMap.put("account",account);

		String responseData = ApacheHttpClient.doPost(authorizationConfig.getHttpHasApiGrantUrl(), paramMap, getTokenHeader(ContextUtil.getCurrentAccessToken()));
		return JacksonUtil.getDTO(responseData, APIResult.class);
	}
	
}
