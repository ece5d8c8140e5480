package example;

import static org.junit.Assert.*;

import com.lc.ibps.base.web.context.ContextUtil;

import org.junit.BeforeClass;
import org.junit.Test;

public class ExampleTest extends Example {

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
		assertEquals("invalid access token", assertThrows(RuntimeException.class, () -> tokenVerify.setContextAll("never-issued", "admin")).getMessage());
	}
}
