/*
 * Tests SaslClients.createClient with a callback handler that answers name and password prompts
 * with fixed values. It checks that the first listed mechanism the factory supports wins. A list
 * with none supported must give null, and a null list must throw NullPointerException with the
 * message key auth.33.
 */
package app.auth.sasl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.sasl.SaslClient;

import org.junit.Test;

public class SaslClientsTest {

	// Gives the name and password the PLAIN and DIGEST-MD5 clients ask for
	private static final CallbackHandler USER = callbacks -> {
		for (Callback callback : callbacks) {
			if (callback instanceof NameCallback)
				((NameCallback) callback).setName("user");
			else if (callback instanceof PasswordCallback)
				((PasswordCallback) callback).setPassword("secret".toCharArray());
		}
	};

	private static SaslClient client(String... mechanisms) throws Exception {
		return SaslClients.createClient(mechanisms, "user", "xmpp", "udesk.example", null, USER);
	}

	@Test
	public void createClientPicksTheFirstMechanismTheFactorySupports() throws Exception {
		assertEquals("PLAIN", client("PLAIN").getMechanismName());
		// CRAM-MD5 is listed first but skipped, so this factory does not offer it.
		assertEquals("DIGEST-MD5", client("CRAM-MD5", "DIGEST-MD5").getMechanismName());
		// EXTERNAL wins over PLAIN only because it is listed first.
		assertEquals("EXTERNAL", client("EXTERNAL", "PLAIN").getMechanismName());
		// The first key getClientKeys enumerates must be a SaslClientFactory.
		assertTrue(SaslClients.getClientKeys().nextElement() instanceof SaslClientFactory);
	}

	@Test
	public void createClientRefusesUnsupportedAndNullMechanisms() throws Exception {
		// Neither CRAM-MD5 nor GSSAPI is supported, so null comes back instead of an exception.
		assertNull(client("CRAM-MD5", "GSSAPI"));
		try {
			client((String[]) null);
			fail();
		} catch (NullPointerException e) {
			assertEquals("auth.33", e.getMessage());
		}
	}
}
