/*
 * Callback for the token request sent by c.requestAccessToken: on a JSON reply it reads
 * "access_token" and hands it to c.loadUser, and any error, from the request or from parsing, goes
 * to the login listeners.
 */
package com.galvera.Galvera.a;

import java.util.ArrayList;

import org.json.JSONObject;

final class AccessTokenHandler implements com.galvera.Galvera.communication.b.l {
	
	@Override
	public final void a(long curr) {}

	@Override
	public final void a(Exception e) {
		
		c.notifyLoginListeners(e);
	}

	@Override
	public final void a(Object obj) {
		
		JSONObject res = (JSONObject)obj;
		
		try {
			
			// A missing "access_token" or "scope" key throws a JSONException, which the catch
			// below reports as a login error.
			String accessToken = res.getString("access_token");
			String[] scopesArray = res.getString("scope").split(",");
			
			final ArrayList scopes = new ArrayList();
			
			for (String scope : scopesArray) {
				scopes.add(scope);
			}
            
            c.loadUser(accessToken);
		}
		catch (Exception e) {
			c.notifyLoginListeners(e);
		}
	}
}
