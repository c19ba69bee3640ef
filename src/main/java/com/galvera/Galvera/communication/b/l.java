package com.galvera.Galvera.communication.b;

// Hears a request whose answer is JSON
public interface l extends m {
}
