package com.galvera.Galvera.c;

import org.json.JSONObject;

// The user, as the server's /me answers it
public final class v {

	final JSONObject a;

	public v(final JSONObject json) {

		a = json;
	}

	public final JSONObject a() {

		return a;
	}
}
