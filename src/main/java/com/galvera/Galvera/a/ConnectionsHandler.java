/*
 * Handles the answer to a connections request for one service: a JSON object under the service's
 * name goes to the p listener, otherwise c.addConnection takes over; request failures go straight
 * to onError.
 */
package com.galvera.Galvera.a;

import org.json.JSONObject;

final class ConnectionsHandler implements com.galvera.Galvera.communication.b.l {

	final String service;
	final p listener;

	ConnectionsHandler(final String service, final p listener) {

		super();

		this.service = service;
		this.listener = listener;
	}

	@Override
	public final void a(long curr) {}

	@Override
	public final void a(Exception e) {

		listener.onError(e);
	}

	@Override
	public final void a(Object obj) {

		// The answer maps each connected service to its connection.
		JSONObject connection = ((JSONObject) obj).optJSONObject(service);

		// optJSONObject gives null both when the key is absent and when its value is not an
		// object, so either case leads to addConnection.
		if (connection != null) {
			listener.onConnection(connection);
		}
		else {
			c.addConnection(service, listener);
		}
	}
}
