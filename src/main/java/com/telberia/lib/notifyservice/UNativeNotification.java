/*
 * Schedules and cancels a repeating alarm that starts NotifyService, first saving the notification
 * id, title and text to XMLSettings' preferences file. Both methods build the same PendingIntent
 * from the same request code and intent, which is what lets stopNotificationService cancel the
 * alarm showNotification set.
 */
package com.telberia.lib.notifyservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.telberia.lib.notifyservice.values.Extras;
import com.telberia.lib.notifyservice.xml.XMLSettings;

import java.util.Calendar;

public class UNativeNotification {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static UNativeNotification mInstance = null;

	public static UNativeNotification getInstance() {
		if (mInstance == null) {
			mInstance = new UNativeNotification();
		}
		return mInstance;
	}

	private UNativeNotification() {

	}

	public int showNotification(Context _ctx, long repeat, int localNotificationID, String title, String subtitle) {

		// The id goes through the int overload of savePreferences and the title and text through
		// the string one.
		XMLSettings.savePreferences(_ctx, Extras.KEY_NATIVE_LIB_ID, localNotificationID);
		XMLSettings.savePreferences(_ctx, Extras.KEY_NATIVE_LIB_TITLE, title);
		XMLSettings.savePreferences(_ctx, Extras.KEY_NATIVE_LIB_TEXT, subtitle);
		AlarmManager alarmManager = (AlarmManager) _ctx.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(_ctx, NotifyService.class);
		// FLAG_UPDATE_CURRENT reuses the matching pending intent, so a second call replaces the
		// earlier alarm rather than adding another.
		PendingIntent pendingintent = PendingIntent.getService(_ctx, Extras.REQUEST_SERVICE_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The first run is repeat ms from now, then every repeat ms; for example, repeat 3600000
		// fires an hour from now and hourly after, waking the device each time.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + repeat, repeat, pendingintent);

		// The result is 0 whatever happened above.
		return 0;
	}

	public int stopNotificationService(Context _ctx) {
		AlarmManager alarmManager = (AlarmManager) _ctx.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(_ctx, NotifyService.class);
		PendingIntent pendingintent = PendingIntent.getService(_ctx, Extras.REQUEST_SERVICE_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The saved id, title and text stay in preferences after the alarm is cancelled.
		alarmManager.cancel(pendingintent);

		return 0;
	}
}
