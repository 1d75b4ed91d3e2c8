// Stand-in for the obfuscated SASL library (a Harmony javax.security.sasl port, not served by any
// registry): the SASL client type. No member of it is called by the project.
package org.a.a.a.a.b;

public interface c {
}
