// Stand-in for the obfuscated SASL library (not served by any registry): the SASL exception.
package org.a.a.a.a.b;

import java.io.IOException;

public class d extends IOException {
}
