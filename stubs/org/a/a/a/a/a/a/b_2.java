// Stand-in for the obfuscated SASL library (not served by any registry): the callback handler type
// handed to each client. No member of it is called by the project.
package org.a.a.a.a.a.a;

public interface b_2 {
}
