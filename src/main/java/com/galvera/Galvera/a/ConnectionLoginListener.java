package com.galvera.Galvera.a;

final class ConnectionLoginListener implements n {

	final String a;
	final p b;

	ConnectionLoginListener(final String service, final p listener) {

		super();

		a = service;
		b = listener;
	}

	@Override
	public final boolean onLogin(final a account) {

		// Signed in: the connections are fetched again.
		c.a(a, b);
		return true;
	}

	@Override
	public final boolean onError(final Exception e) {

		b.onError(e);
		return true;
	}
}
