/*
 * Callback for the /me request made by c.loadUser: it wraps the returned JSON as a user, builds an
 * account from it, the access token and an empty list, and passes it to c.a(a), which stores,
 * announces and persists it.
 */
package com.galvera.Galvera.a;

import com.galvera.Galvera.c.v;

import java.util.ArrayList;

import org.json.JSONObject;

final class UserDataHandler implements com.galvera.Galvera.communication.b.l {
	
	final String accessToken;
	
	UserDataHandler(final String accessToken) {
		
		super();
		
		this.accessToken = accessToken;
	}

	@Override
	public final void a(long curr) {}

	@Override
	public final void a(Exception e) {
		
		c.notifyLoginListeners(e);
	}

	@Override
	public final void a(Object obj) {
		
		JSONObject res = (JSONObject)obj;
		
		final v user = new v(res);
		c.account = new a(user, accessToken, new ArrayList());
		c.a(c.account);
	}
}
