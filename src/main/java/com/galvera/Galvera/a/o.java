package com.galvera.Galvera.a;

// Hears logouts; returning true removes the listener
public interface o {

	boolean onLogout(a account);
}
