/*
 * Offers a fixed list of three SASL mechanism names and builds a client via
 * javax.security.sasl.Sasl for the first requested name on that list, returning null when none
 * match.
 */
package app.auth.sasl;

import java.util.Map;

import javax.security.auth.callback.CallbackHandler;
import javax.security.sasl.Sasl;
import javax.security.sasl.SaslClient;
import javax.security.sasl.SaslException;

public class SaslClientFactory
{
    public String[] getMechanisms(Map props) {
        return new String[] {"PLAIN", "DIGEST-MD5", "EXTERNAL"};
    }

    public SaslClient createClient(String[] mechanisms, String authorizationID, String protocol, String serverName, Map props, CallbackHandler cbh) throws SaslException 
    {
        for (String mechanism : mechanisms) {
            // The caller's order decides: for {"GSSAPI","EXTERNAL","PLAIN"} the loop skips GSSAPI
            // and hands only EXTERNAL to Sasl, so PLAIN is never tried.
            if ("PLAIN".equals(mechanism) || "DIGEST-MD5".equals(mechanism) || "EXTERNAL".equals(mechanism))
                return Sasl.createSaslClient(new String[] {mechanism}, authorizationID, protocol, serverName, props, cbh);
        }
	return null;
    }
}
