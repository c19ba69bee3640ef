package com.galvera.Galvera.e;

public final class a {

	// The server's base URL, set by the start-up call
	public static String a;

	public static String a(final String key) {

		if ("kGalveraAccessTokenURLKey".equals(key)) {
			return a + "/oauth/token";
		}

		if ("kGalveraAppAPIURLKey".equals(key)) {
			return a + "/api";
		}

		return a;
	}
}
