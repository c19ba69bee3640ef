package com.galvera.Galvera.communication;

import android.content.Context;

public final class g {

	static Context context;

	// The start-up call a game makes: the app's Context, the server's address and the client's
	// credentials; then the saved account is restored
	public static void a(final Context context, final String serverUrl, final String clientId,
			final String clientSecret, final String redirectUri) {

		g.context = context.getApplicationContext();
		com.galvera.Galvera.e.a.a = serverUrl;
		com.galvera.Galvera.e.b.a = clientId;
		com.galvera.Galvera.e.b.b = clientSecret;
		com.galvera.Galvera.e.b.c = redirectUri;
		com.galvera.Galvera.a.c.a();
	}

	public static Context b() {

		return context;
	}
}
