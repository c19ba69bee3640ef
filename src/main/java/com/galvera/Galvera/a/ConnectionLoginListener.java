/*
 * Login listener for a pending connections fetch: a sign-in repeats the fetch for the same service
 * and p listener, an error reaches that listener's onError, and both return true.
 */
package com.galvera.Galvera.a;

final class ConnectionLoginListener implements n {

	final String service;
	final p listener;

	ConnectionLoginListener(final String service, final p listener) {

		super();

		this.service = service;
		this.listener = listener;
	}

	@Override
	public final boolean onLogin(final a account) {

		// Signed in: the connections are fetched again.
		c.a(service, listener);
		return true;
	}

	@Override
	public final boolean onError(final Exception e) {

		listener.onError(e);
		return true;
	}
}
