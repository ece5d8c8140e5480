package com.lc.ibps.components.httpclient.http;

import com.lc.ibps.base.core.util.JacksonUtil;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.fluent.Request;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;

/**
 * Stub of the outside ApacheHttpClient, on Apache HttpClient 4; null when a request fails.
 */
public class ApacheHttpClient {

	public static String doPost(String url, Object body, Map<String, String> headers) {
		return execute(Request.Post(url).bodyString(JacksonUtil.toJsonString(body), ContentType.APPLICATION_JSON), headers);
	}

	public static String doPost(String url, List<NameValuePair> params, Map<String, String> headers) {
		return execute(Request.Post(url).bodyForm(params, StandardCharsets.UTF_8), headers);
	}

	public static String doGet(String url, Map<String, String> params, Map<String, String> headers) {
		URIBuilder uri = new URIBuilder(URI.create(url));
		params.forEach(uri::addParameter);
		return execute(Request.Get(uri.toString()), headers);
	}

	private static String execute(Request request, Map<String, String> headers) {
		headers.forEach(request::setHeader);
		try {
			return request.execute().returnContent().asString(StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}
}
