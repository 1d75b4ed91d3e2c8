package app.auth.sasl;

import java.util.Map;

import org.a.a.a.a.b.d;

public class SaslClientFactory
{
    public String[] getMechanisms(Map props) {
        String[] array = {"PLAIN", "DIGEST-MD5", "EXTERNAL"};
        return array;
    }

    public org.a.a.a.a.b.c createClient(String[] mechanisms, String authorizationID, String protocol, String serverName, Map props, org.a.a.a.a.a.a.b_2 cbh) throws d 
    {
        for (String mechanism : mechanisms) {
            if ("PLAIN".equals(mechanism))
                return new org.a.b.a.a.a.a_2(authorizationID, cbh);
            if ("DIGEST-MD5".equals(mechanism))
                return a.b.a.a.b_2.a(authorizationID, protocol, serverName, props, cbh);
            if ("EXTERNAL".equals(mechanism))
                return a.b.a.a.d.a(authorizationID, protocol, serverName, props, cbh);
        }
	return null;
    }
}
