package app.auth.sasl;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

import org.a.a.a.a.b.d;

public class SaslClients
{

    public static Enumeration getClientKeys()
    {
        Hashtable hashtable = new Hashtable();
        hashtable.put(new SaslClientFactory(), new Object());
        return hashtable.keys();
    }

    // Returns a client from the registered factory only if it supports one of the requested mechanisms.
    public static org.a.a.a.a.b.c createClient(String mechanisms[], String authorizationID, String protocol, String serverName, Map props, org.a.a.a.a.a.a.b_2 cbh)
            throws d
    {
        if (mechanisms == null)
            throw new NullPointerException("auth.33");
        boolean supported = false;
        SaslClientFactory factory = (SaslClientFactory)getClientKeys().nextElement();
        String factoryMechanisms[] = factory.getMechanisms(null);
        if (factoryMechanisms != null)
        {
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
