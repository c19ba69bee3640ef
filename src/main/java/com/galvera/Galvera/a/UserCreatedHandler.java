/*
 * Callback for the POST to /users made by c.createUser: on success it looks the identifier up
 * again without auto-creation, and on failure it reports the error.
 */
package com.galvera.Galvera.a;

final class UserCreatedHandler implements com.galvera.Galvera.communication.b.l {

	final String identifier;
	
	UserCreatedHandler(final String id) {
		
		super();
		
		identifier = id;
	}
	
	@Override
	public final void a(long curr) {}

	@Override
	public final void a(Exception e) {
		
		c.notifyLoginListeners(e);
	}

	@Override
	public final void a(Object obj) {
		
		c.retrieveUser(identifier);
	}
}
