package com.galvera.Galvera.e;

// The client's credentials, set by the start-up call
public final class b {

	public static String a;
	public static String b;
	public static String c;
}
