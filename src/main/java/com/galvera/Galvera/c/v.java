package com.galvera.Galvera.c;

import org.json.JSONObject;

// The user, as the server's /me answers it
public final class v {

	final JSONObject json;

	public v(final JSONObject json) {

		this.json = json;
	}

	public final JSONObject a() {

		return json;
	}
}
