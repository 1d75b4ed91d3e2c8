// Stand-in for the obfuscated SASL library (not served by any registry): the PLAIN client.
package org.a.b.a.a.a;

import org.a.a.a.a.a.a.b_2;
import org.a.a.a.a.b.c;

public class a_2 implements c {
	public a_2(String authorizationID, b_2 cbh) {
	}
}
