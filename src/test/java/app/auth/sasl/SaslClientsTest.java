package app.auth.sasl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SaslClientsTest {

	private static Object client(String... mechanisms) throws Exception {
		return SaslClients.createClient(mechanisms, "user", "xmpp", "udesk.example", null, null);
	}

	@Test
	public void createClientPicksTheFirstMechanismTheFactorySupports() throws Exception {
		assertTrue(client("PLAIN") instanceof org.a.b.a.a.a.a_2);
		assertTrue(client("CRAM-MD5", "DIGEST-MD5") instanceof a.b.a.a.b_2);
		assertTrue(client("EXTERNAL", "PLAIN") instanceof a.b.a.a.d);
		assertTrue(SaslClients.getClientKeys().nextElement() instanceof SaslClientFactory);
	}

	@Test
	public void createClientRefusesUnsupportedAndNullMechanisms() throws Exception {
		assertNull(client("CRAM-MD5", "GSSAPI"));
		try {
			client((String[]) null);
			fail();
		} catch (NullPointerException e) {
			assertEquals("auth.33", e.getMessage());
		}
	}
}
