package com.galvera.Galvera.a;

final class VerificationResetHandler implements com.galvera.Galvera.communication.b.l {

	@Override
	public final void a(long curr) {}

	@Override
	public final void a(Exception e) {

		c.notifyLoginListeners(e);
	}

	@Override
	public final void a(Object obj) {

		// The device's verification is gone, so the account on it no longer stands.
		c.d();
	}
}
