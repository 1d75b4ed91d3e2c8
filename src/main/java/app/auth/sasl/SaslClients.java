/*
 * Routes client creation through one SaslClientFactory: getClientKeys builds a new Hashtable keyed
 * by a fresh factory and returns its keys, and createClient takes that first key and checks that
 * the factory lists a requested mechanism before delegating to it.
 */
package app.auth.sasl;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

import javax.security.auth.callback.CallbackHandler;
import javax.security.sasl.SaslClient;
import javax.security.sasl.SaslException;

public class SaslClients
{

    public static Enumeration getClientKeys()
    {
        Hashtable hashtable = new Hashtable();
        // Only the key is ever read; the Object value just fills the entry, so the enumeration
        // yields exactly one factory.
        hashtable.put(new SaslClientFactory(), new Object());
        return hashtable.keys();
    }

    // Returns a client from the registered factory only if it supports one of the requested mechanisms.
    public static SaslClient createClient(String mechanisms[], String authorizationID, String protocol, String serverName, Map props, CallbackHandler cbh)
            throws SaslException
    {
        if (mechanisms == null)
            throw new NullPointerException("auth.33");
        boolean supported = false;
        // nextElement cannot throw here because getClientKeys always puts one entry in the table.
        SaslClientFactory factory = (SaslClientFactory)getClientKeys().nextElement();
        String factoryMechanisms[] = factory.getMechanisms(null);
        if (factoryMechanisms != null)
        {
            // The flag is set on any match and looping continues; e.g. the factory list against
            // request {"CRAM-MD5","PLAIN"} matches at PLAIN.
            for (int i = 0; i < factoryMechanisms.length; i++)
                for (int j = 0; j < mechanisms.length; j++)
                    if (factoryMechanisms[i].equals(mechanisms[j]))
                        supported = true;

        }
        if (supported)
            return factory.createClient(mechanisms, authorizationID, protocol, serverName, props, cbh);
        else
            return null;
    }
}
