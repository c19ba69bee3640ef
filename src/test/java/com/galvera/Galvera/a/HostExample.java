/*
 * Walks the host app and the SDK through one Robolectric run, printing what each step yields
 * rather than asserting it. The test screen, its banner dialog and the notification scheduler come
 * first; then the SDK is pointed at a local SignInServer and driven through device login, restore,
 * state request, reset, the login view, a connection and logout, with SdkTest's Heard recording
 * each listener call and await(n) waiting for the n-th.
 */
package com.galvera.Galvera.a;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.util.Cache;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.telberia.lib.notifyservice.AcMainTest;
import com.telberia.lib.notifyservice.NotifyService;
import com.telberia.lib.notifyservice.UNativeNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.SignInServer;

// The host's part: Android launches the test screen, the game shows the banner, schedules a
// notification and signs in through the SDK against the sign-in stand-in
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	@Test
	public void run() throws Exception {
		AcMainTest activity = Robolectric.buildActivity(AcMainTest.class).setup().get();
		Menu menu = new PopupMenu(activity, null).getMenu();
		activity.onCreateOptionsMenu(menu);
		System.out.println("Launched " + activity.getLocalClassName() + ", menu: " + menu.getItem(0).getTitle());

		// ShadowAlertDialog keeps the latest dialog shown, and the first child of its view is
		// taken as the image.
		Cache.l(activity);
		AlertDialog banner = ShadowAlertDialog.getLatestAlertDialog();
		ImageView image = (ImageView) ((ViewGroup) shadowOf(banner).getView()).getChildAt(0);
		System.out.println("Banner showing: " + banner.isShowing() + ", image " + image.getDrawable().getIntrinsicWidth() + "x" + image.getDrawable().getIntrinsicHeight());
		banner.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Idling the main looper runs anything the click posted before the toast and nya are read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("nya = " + activity.getSharedPreferences("pou_kaluchka", 0).getBoolean("nya", true));
		// Reset clears the recorded dialog, so a non-null result below can only come from the
		// second call.
		ShadowAlertDialog.reset();
		Cache.l(activity);
		System.out.println("Banner again: " + (ShadowAlertDialog.getLatestAlertDialog() != null));

		Context app = RuntimeEnvironment.getApplication();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// 3600000 ms is one hour; 5 is the notification id read back below.
		UNativeNotification.getInstance().showNotification(app, 3600000, 5, "Energy refilled", "Come back and play!");
		// Sending the alarm's PendingIntent records a started service, whose intent is then used
		// to build and run the service by hand.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		Robolectric.buildService(NotifyService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(5);
		System.out.println("Notification 5: " + shown.extras.getString(Notification.EXTRA_TITLE) + " / " + shown.extras.getString(Notification.EXTRA_TEXT));
		UNativeNotification.getInstance().stopNotificationService(app);
		System.out.println("Alarms after stop: " + shadowOf(alarms).getScheduledAlarms().size());

		SdkTest.server = SignInServer.start(0);
		SdkTest.start();
		SdkTest.Heard heard = new SdkTest.Heard();
		// The casts pick the o or n overload, since Heard implements n, o and p.
		c.a((o) heard);
		c.a(true, heard);
		System.out.println("Device login: " + heard.await(1) + ", account " + c.b().a());
		// Clearing the held account and running the start-up call again shows what is restored
		// from storage.
		c.account = null;
		SdkTest.start();
		System.out.println("Next start restored: " + c.b().a());
		c.a((n) heard);
		c.f();
		System.out.println("State request: " + heard.await(2));
		c.e();
		System.out.println("Reset: " + heard.await(3));

		c.c(heard);
		SdkTest.browse("alice");
		System.out.println("Login view: " + heard.await(4));
		c.a("photos", heard);
		SdkTest.browse(null);
		System.out.println("Connections: " + heard.await(5));
		c.a((o) heard);
		c.d();
		System.out.println("Logout: " + heard.await(6));
		SdkTest.server.stop(0);
	}
}
