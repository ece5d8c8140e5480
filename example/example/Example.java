/*
 * Runs the client services against a local authorization server. start builds that server with two
 * accounts and three grants, publishes its address and then fetches the two verify services from a
 * Spring context scanned over com.lc.ibps. main then signs in three times, checks each token and
 * loads the sign-in context, logs three API calls, asks both grant checks and prints every result
 * as JSON. The static fields are shared with ExampleTest, which reuses start and login, so start
 * must run before anything that uses them.
 */
package example;

import authserver.AuthorizationServer;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.oauth.client.service.IPlatformVerify;
import com.lc.ibps.cloud.oauth.client.service.ITokenVerify;
import com.lc.ibps.cloud.oauth.entity.TokenEntity;

import java.util.concurrent.TimeUnit;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The start, doing the calling program's part.
 */
public class Example {

	static AuthorizationServer server;
	static ITokenVerify tokenVerify;
	static IPlatformVerify platformVerify;

	static void start() throws Exception {
		// grant with one argument marks a uri open to anonymous callers; with three it joins
		// client id, account and uri with spaces, as in "web admin /api/orders".
		server = new AuthorizationServer().account("admin", "admin123", "Manager", "Head office", "t1", "t1,t2").account("13812345678", "secret", "Clerk", "Branch", "", "").grant("/public/news").grant("web", "admin", "/api/orders");
		// The property must be set before the context is built, because the scanned
		// AuthorizationConfig reads authorization.url when that bean is created.
		System.setProperty("authorization.url", server.start());
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("com.lc.ibps");
		tokenVerify = context.getBean(ITokenVerify.class);
		platformVerify = context.getBean(IPlatformVerify.class);
	}

	static APIResult<TokenEntity> login(String username, String password) {
		// Signs in with the password grant as client web; refresh token, authorization code and
		// redirect uri are left null.
		return tokenVerify.accessToken("password", "web", "secret", username, password, null, null, null);
	}

	public static void main(String[] args) throws Exception {
		start();
		// the mistake: a wrong password, so no token is issued
		for (String[] login : new String[][] {{"admin", "admin123"}, {"13812345678", "secret"}, {"admin", "wrong"}}) {
			var token = login(login[0], login[1]);
			// A refused login has no data, so a token that was never issued stands in, letting
			// verify and setContextAll show how they treat an unknown token.
			String accessToken = token.getData() == null ? "never-issued" : token.getData().accessToken();
			print("accessToken", token);
			print("verify", tokenVerify.verify(accessToken));
			try {
				// When this throws, the catch prints its message and the next line is skipped, so
				// the thread keeps the token of the last successful login, the second account's,
				// for the calls below.
				tokenVerify.setContextAll(accessToken, login[0]);
				print("context", new Object[] {ContextUtil.getCurrentUser(), ContextUtil.getCurrentPosition(), ContextUtil.getCurrentOrg(), ContextUtil.getCurrentTenantIds()});
				// as the calling program's filter would
				ContextUtil.setCurrentAccessToken(accessToken);
			} catch (RuntimeException e) {
				print("context", e.getMessage());
			}
		}
		// /health is not recorded, and a blank cause stays unset
		for (String uri : new String[] {"/api/orders", "/health", "/public/news"}) {
			platformVerify.logApiInvoke(uri, "web", "13812345678", "127.0.0.1", "200", uri.equals("/api/orders") ? "timed out" : " ");
			print("anonResult, apiResult " + uri, new Object[] {platformVerify.anonResult(uri), platformVerify.apiResult(uri, "web", "admin")});
		}
		// Each poll waits up to five seconds and gives null on timeout; there are two because only
		// /api/orders and /public/news are expected to leave records.
		print("records", new Object[] {server.records.poll(5, TimeUnit.SECONDS), server.records.poll(5, TimeUnit.SECONDS)});
		server.stop();
	}

	private static void print(String job, Object result) {
		// One labelled line per step, with the result serialized to JSON.
		System.out.println(job + ": " + JacksonUtil.toJsonString(result));
	}
}
