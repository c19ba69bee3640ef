/*
 * Request methods the client supports; name() is sent as the HTTP method.
 */
package com.galvera.Galvera.communication.b;

public enum e {
	GET, POST
}
