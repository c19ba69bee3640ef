package com.galvera.Galvera.a;

// Hears logins; returning true removes the listener
public interface n {

	boolean onLogin(a account);

	boolean onError(Exception e);
}
