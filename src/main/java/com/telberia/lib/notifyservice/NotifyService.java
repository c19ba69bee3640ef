/*
 * Service that posts one notification from values saved in preferences and then stops itself;
 * nothing binds to it.
 */
package com.telberia.lib.notifyservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telberia.lib.notifyservice.values.Extras;
import com.telberia.lib.notifyservice.xml.XMLSettings;

// Started by the alarm that UNativeNotification sets; shows the stored notification
public class NotifyService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Creating a channel whose id already exists leaves it in place, so each start can repeat
		// this; Extras.LOG_TITLE is both its id and its name.
		manager.createNotificationChannel(new NotificationChannel(Extras.LOG_TITLE, Extras.LOG_TITLE, NotificationManager.IMPORTANCE_DEFAULT));
		Notification notification = new Notification.Builder(this, Extras.LOG_TITLE)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(XMLSettings.readPreferences(this, Extras.KEY_NATIVE_LIB_TITLE))
				.setContentText(XMLSettings.readPreferences(this, Extras.KEY_NATIVE_LIB_TEXT))
				.setAutoCancel(true)
				.build();
		// The id is read from preferences with 0 as fallback; AppTest expects the id and texts of
		// the latest scheduling call.
		manager.notify(XMLSettings.readDefaultPreferences(this, Extras.KEY_NATIVE_LIB_ID, 0), notification);
		stopSelf(startId);
		// If the system kills the service, it is not restarted.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
