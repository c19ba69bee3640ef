/*
 * Shared constants: preference keys for the notification's id, title and text, a log tag, and the
 * request code that scheduling and cancelling in UNativeNotification must both use.
 */
package com.telberia.lib.notifyservice.values;

public class Extras {
	public static final String LOG_TITLE = "NOTIFICATION_LIB";

	public static final String KEY_NATIVE_LIB_TITLE = "KEY_NATIVE_LIB_TITLE";
	public static final String KEY_NATIVE_LIB_TEXT = "KEY_NATIVE_LIB_TEXT";
	public static final String KEY_NATIVE_LIB_ID = "KEY_NATIVE_LIB_ID";

	public static final int REQUEST_SERVICE_CODE = 4848489;
}
