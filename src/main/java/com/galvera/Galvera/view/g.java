/*
 * Opens the SDK's view activity from the application context and keeps one static result listener,
 * which each open replaces.
 */
package com.galvera.Galvera.view;

import android.content.Intent;

import com.galvera.Galvera.communication.ax;

public final class g {

	// Hears the result of the open view
	static ax result;

	public static Intent a(final j view) {

		return new Intent(com.galvera.Galvera.communication.g.b(), a.class).putExtra("view", view.name());
	}

	public static void a(final Intent intent, final ax result) {

		g.result = result;
		// FLAG_ACTIVITY_NEW_TASK is needed because the context used here is not an Activity.
		com.galvera.Galvera.communication.g.b().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
