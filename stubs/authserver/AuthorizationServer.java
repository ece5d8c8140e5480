package authserver;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Stand-in of the authorization server, a sign-in service, on the JDK's HTTP server.
 */
public class AuthorizationServer {

	private static final int SUCCESS = StateEnum.SUCCESS.getCode();
	private final Map<String, String> passwords = new HashMap<>();
	private final Map<String, Object> contexts = new HashMap<>();
	private final Map<String, String> accountsByToken = new HashMap<>();
	/** Uris open to anonymous callers, and "clientId account uri" for each granted one. */
	private final HashSet<String> grants = new HashSet<>();
	public final LinkedBlockingQueue<Map<String, Object>> records = new LinkedBlockingQueue<>();
	private HttpServer server;

	public AuthorizationServer account(String username, String password, String position, String org, String tenantId, String tenantIds) {
		passwords.put(username, password);
		contexts.put(username, Map.of("user", Map.of("account", username), "position", Map.of("name", position), "org", Map.of("name", org), "tenantId", tenantId, "tenantIds", tenantIds));
		return this;
	}

	public AuthorizationServer grant(String... clientIdAccountUri) {
		grants.add(String.join(" ", clientIdAccountUri));
		return this;
	}

	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String body = query == null ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : query;
		var params = new HashMap<String, Object>();
		if (body.startsWith("{")) {
			params.putAll(JacksonUtil.getDTO(body, Map.class));
		} else {
			URLEncodedUtils.parse(body, StandardCharsets.UTF_8).forEach(pair -> params.put(pair.getName(), pair.getValue()));
		}
		String account = accountsByToken.get(exchange.getRequestHeaders().getFirst("Authorization").replace("Bearer ", ""));
		exchange.sendResponseHeaders(200, 0);
		exchange.getResponseBody().write(JacksonUtil.toJsonString(answer(exchange.getRequestURI().getPath(), params, account)).getBytes(StandardCharsets.UTF_8));
		exchange.close();
	}

	private APIResult<?> answer(String path, Map<String, Object> params, String account) {
		Object username = params.get("username");
		if (account == null && (path.endsWith("/context") || path.endsWith("/apiInvoke"))) {
			return new APIResult<>(401, "invalid access token", null);
		}
		return switch (path) {
		case "/oauth/accessToken" -> {
			if (!String.valueOf(params.get("password")).equals(passwords.get(username))) {
				yield new APIResult<>(401, "wrong username or password", null);
			}
			String token = UUID.randomUUID().toString();
			accountsByToken.put(token, (String) username);
			yield new APIResult<>(SUCCESS, null, Map.of("accessToken", token));
		}
		case "/oauth/verify" -> {
			account = accountsByToken.get(params.get("access_token"));
			yield new APIResult<>(account == null ? 401 : SUCCESS, account == null ? "invalid access token" : null, account);
		}
		case "/oauth/context" -> new APIResult<>(SUCCESS, null, contexts.get(username));
		case "/log/apiInvoke" -> new APIResult<>(SUCCESS, null, records.add(params));
		case "/grant/anonymous" -> new APIResult<>(SUCCESS, null, grants.contains(params.get("uri")));
		// "/grant/api"
		default -> new APIResult<>(SUCCESS, null, grants.contains(params.get("clientId") + " " + params.get("account") + " " + params.get("uri")));
		};
	}
}
