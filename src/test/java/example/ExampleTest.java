/*
 * Checks the two verify services against the same local server as Example, which it extends to
 * reuse start, login and the shared static fields. Setup runs once for the class: it starts the
 * server and context, signs in as admin and stores that token in this thread's context, which
 * later tests rely on. Tests that need tenant or Disruptor mode set the system property only
 * around the one call and clear it at once, so the mode does not leak into other tests.
 */
package example;

import static org.junit.Assert.*;

import com.lc.ibps.base.web.context.ContextUtil;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

public class ExampleTest extends Example {

	/**
	 * Admin's token from the single sign-in in setup, shared by every test.
	 */
	private static String token;

	@BeforeClass
	public static void login() throws Exception {
		start();
		token = login("admin", "admin123").getData().accessToken();
		ContextUtil.setCurrentAccessToken(token);
	}

	@Test
	public void accessTokenRefusesAWrongPassword() {
		var result = login("admin", "wrong");
		assertEquals(401, result.getState());
		assertEquals("wrong username or password", result.getCause());
	}

	@Test
	public void verifyAcceptsIssuedTokensOnly() {
		// A valid token should verify to its account name; a token never issued gets a cause
		// instead.
		assertEquals("admin", tokenVerify.verify(token).getData());
		assertEquals("invalid access token", tokenVerify.verify("never-issued").getCause());
	}

	@Test
	public void setContextAllSetsTheContextWithTenantsInTenantMode() {
		System.setProperty("tenant.enabled", "true");
		tokenVerify.setContextAll(token, "admin");
		System.clearProperty("tenant.enabled");
		assertEquals("admin", ContextUtil.getCurrentUser().account());
		assertEquals("Manager", ContextUtil.getCurrentPosition().name());
		assertEquals("Head office", ContextUtil.getCurrentOrg().name());
		assertEquals("t1,t2", ContextUtil.getCurrentTenantIds());
		// An unknown token makes setContextAll throw, with the cause text as the exception's
		// message.
		assertEquals("invalid access token", assertThrows(RuntimeException.class, () -> tokenVerify.setContextAll("never-issued", "admin")).getMessage());
	}

	@Test
	public void logApiInvokeRecordsMaskedCallsButNotHealth() throws InterruptedException {
		platformVerify.logApiInvoke("/health", "web", "admin", "127.0.0.1", "200", null);
		platformVerify.logApiInvoke("/api/orders", "web", "13812345678", "127.0.0.1", "200", " ");
		// /health was sent first, yet this poll gets the /api/orders record; polling without a
		// wait relies on the record being queued before logApiInvoke returns.
		var record = server.records.poll();
		// The mobile number keeps its first three and last four digits.
		assertEquals("138****5678", record.get("account"));
		// A blank cause ends up unset rather than a space.
		assertNull(record.get("cause"));
		// Nothing left in the queue shows that the /health call was not recorded.
		assertNull(server.records.poll());
		// in Disruptor mode, with this thread's token
		System.setProperty("disruptor.enabled", "true");
		platformVerify.logApiInvoke("/api/users", "web", "admin", "127.0.0.1", "500", "timed out");
		System.clearProperty("disruptor.enabled");
		// In Disruptor mode the record can arrive after logApiInvoke returns, so this poll waits.
		assertEquals("timed out", server.records.poll(5, TimeUnit.SECONDS).get("cause"));
	}

	@Test
	public void grantChecksAnswerFromTheServersGrants() {
		assertEquals(true, platformVerify.anonResult("/public/news").getData());
		// /public/news is granted only to anonymous callers, so no client and account grant covers
		// it.
		assertEquals(false, platformVerify.apiResult("/public/news", "web", "admin").getData());
	}
}
