package com.galvera.Galvera.a;

import org.json.JSONObject;

final class ConnectionsHandler implements com.galvera.Galvera.communication.b.l {

	final String a;
	final p b;

	ConnectionsHandler(final String service, final p listener) {

		super();

		a = service;
		b = listener;
	}

	@Override
	public final void a(long curr) {}

	@Override
	public final void a(Exception e) {

		b.onError(e);
	}

	@Override
	public final void a(Object obj) {

		// The answer maps each connected service to its connection.
		JSONObject connection = ((JSONObject) obj).optJSONObject(a);

		if (connection != null) {
			b.onConnection(connection);
		}
		else {
			c.addConnection(a, b);
		}
	}
}
