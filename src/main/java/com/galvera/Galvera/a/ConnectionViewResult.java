/*
 * Receives the connect view's result for one service and passes it to the p listener waiting on
 * that service, either by fetching the connections again or through onError.
 */
package com.galvera.Galvera.a;

import android.content.Intent;
import android.os.Bundle;

import com.galvera.Galvera.communication.ax;

final class ConnectionViewResult implements ax {

	final p listener;
	final String service;

	ConnectionViewResult(final p listener, final String service) {

		super();

		this.listener = listener;
		this.service = service;
	}

	@Override
	public final void a(int resultCode, Intent data, Bundle extras) {

		if (resultCode == 2) {
			// Connected: fetching again hands the new connection to the listener.
			c.a(service, listener);
		}
		else {
			// Code 0 means the view was backed out of; any other code but 2, such as 1, counts as
			// failed.
			listener.onError(new Exception(resultCode == 0 ? "Connection canceled" : "Connection failed"));
		}
	}
}
