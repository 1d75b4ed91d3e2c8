// Stand-in for the obfuscated SASL library (not served by any registry): the DIGEST-MD5 client.
package a.b.a.a;

import java.util.Map;

import org.a.a.a.a.b.c;

public class b_2 implements c {
	public static c a(String authorizationID, String protocol, String serverName, Map props, org.a.a.a.a.a.a.b_2 cbh) {
		return new b_2();
	}
}
