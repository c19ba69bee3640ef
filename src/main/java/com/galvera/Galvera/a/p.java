package com.galvera.Galvera.a;

import org.json.JSONObject;

// Hears the connection to the service that c.a(service, listener) asked for; as no list keeps
// this listener, what it returns is not read
public interface p {

	boolean onConnection(JSONObject connection);

	boolean onError(Exception e);
}
