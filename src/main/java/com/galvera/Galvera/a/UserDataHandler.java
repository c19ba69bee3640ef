package com.galvera.Galvera.a;

import com.galvera.Galvera.c.v;

import java.util.ArrayList;

import org.json.JSONObject;

final class UserDataHandler implements com.galvera.Galvera.communication.b.l {
	
	final String a;
	
	UserDataHandler(final String id) {
		
		super();
		
		a = id;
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
		// The account gets the token and an empty scope list. a(account) then notifies listeners
		// and persists it.
		c.account = new a(user, a, new ArrayList());
		c.a(c.account);
	}
}
