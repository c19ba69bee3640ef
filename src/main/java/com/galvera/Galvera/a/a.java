/*
 * Holds the account's user, token and scope list; a() gives them as JSON under user, access_token
 * and scopes, and b() gives the token that requests and the connect view attach.
 */
package com.galvera.Galvera.a;

import com.galvera.Galvera.c.v;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The signed-in account: the user, its access token and scopes
public final class a {

	final v user;
	final String accessToken;
	final ArrayList scopes;

	a(final v user, final String accessToken, final ArrayList scopes) {

		this.user = user;
		this.accessToken = accessToken;
		this.scopes = scopes;
	}

	// Restores the account from the JSON that a() gives
	a(final JSONObject json) throws JSONException {

		// A missing user, access_token or scopes key throws JSONException; the list starts empty
		// and is filled by the loop below.
		this(new v(json.getJSONObject("user")), json.getString("access_token"), new ArrayList());

		JSONArray scopes = json.getJSONArray("scopes");

		for (int i = 0; i < scopes.length(); i++) {
			this.scopes.add(scopes.getString(i));
		}
	}

	public final JSONObject a() {

		JSONObject json = new JSONObject();

		try {
			json.put("user", user.a());
			json.put("access_token", accessToken);
			// An account built after sign-in has an empty scope list, which is written as [].
			json.put("scopes", new JSONArray(scopes));
		}
		catch (JSONException e) {}

		return json;
	}

	public final String b() {

		return accessToken;
	}
}
