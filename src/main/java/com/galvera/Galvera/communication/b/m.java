package com.galvera.Galvera.communication.b;

// Hears a request: progress, failure, answer
public interface m {

	void a(long curr);

	void a(Exception e);

	void a(Object obj);
}
