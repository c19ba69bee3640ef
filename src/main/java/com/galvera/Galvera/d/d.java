/*
 * Returns a random UUID string kept under the key identifier in private shared preferences,
 * creating and saving it when no stored value is found, so later calls read back the same string.
 */
package com.galvera.Galvera.d;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class d {

	// This device's identifier: made once, then kept in the SDK's preferences
	public static String b() {

		SharedPreferences prefs = com.galvera.Galvera.communication.g.b().getSharedPreferences("EpDevicePrefsFile", Context.MODE_PRIVATE);
		String identifier = prefs.getString("identifier", null);

		if (identifier == null) {
			identifier = UUID.randomUUID().toString();
			// commit writes synchronously, so the new value is saved before it is returned.
			prefs.edit().putString("identifier", identifier).commit();
		}

		return identifier;
	}
}
