/*
 * Callback for the "verified" lookup made by c's private a(String, boolean), choosing the next
 * login step from the reply's "verified" and "found" flags.
 */
package com.galvera.Galvera.a;

import org.json.JSONObject;

final class UserLookupHandler implements com.galvera.Galvera.communication.b.l {
	
	final boolean createIfMissing;
	final String identifier;
	
	UserLookupHandler(final boolean localCreateIfMissing, final String localIdentifier) {
		
		super();
		
		createIfMissing = localCreateIfMissing;
		identifier = localIdentifier;
	}

	@Override
	public final void a(long curr) {}

	@Override
	public final void a(Exception e) {
		
		c.notifyLoginListeners(e);
	}

	@Override
	public final void a(Object obj) {
		
		final JSONObject json = (JSONObject)obj;
		boolean verified = false;
		boolean found = false;
		
        try {
        	// Flags absent from the reply count as false.
        	verified = json.has("verified") ? (json.getBoolean("verified")) : false;
            found = json.has("found") ? (json.getBoolean("found")) : false;

            // Example: {"found":true,"verified":false} requests a token with the reply's "token"
            // as password; {} with createIfMissing creates the user; a verified user, or an
            // unknown one without createIfMissing, ends in notifyLoginListeners(null), which calls
            // onLogin with the current account, possibly null.
            if (!verified && !found && createIfMissing) {
            	c.createUser(identifier);
            }
            else if (found && !verified) {
            	
                final String password = json.getString("token");
                c.requestAccessToken(identifier, password);
            }
            else {
                c.notifyLoginListeners(null);
            }
        }
        catch (Exception e) {
        	c.notifyLoginListeners(e);
        }
	}
}
