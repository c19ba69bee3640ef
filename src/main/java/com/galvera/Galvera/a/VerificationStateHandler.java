package com.galvera.Galvera.a;

final class VerificationStateHandler implements com.galvera.Galvera.communication.b.l {

	@Override
	public final void a(long curr) {}

	@Override
	public final void a(Exception e) {

		c.notifyLoginListeners(e);
	}

	@Override
	public final void a(Object obj) {

		// The state is handled as the device lookup handles it with auto-create off.
		new UserLookupHandler(false, com.galvera.Galvera.d.d.b()).a(obj);
	}
}
