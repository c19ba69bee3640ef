/*
 * Robolectric tests of the host app: the test screen's layout and menu, the banner dialog and its
 * button, scheduling and showing a notification through UNativeNotification and NotifyService, and
 * XMLSettings reads and writes, including the defaults for missing keys and a keyed favorites set.
 */
package com.telberia.lib.notifyservice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.util.Cache;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.telberia.lib.notifyservice.xml.XMLSettings;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void testScreenShowsLayoutAndMenu() {
		AcMainTest activity = Robolectric.buildActivity(AcMainTest.class).setup().get();
		// The content view is expected to hold exactly one child.
		assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
		Menu menu = new PopupMenu(activity, null).getMenu();
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(R.id.action_settings, menu.getItem(0).getItemId());
	}

	@Test
	public void bannerShowsOnceAndButtonHidesIt() {
		AcMainTest activity = Robolectric.buildActivity(AcMainTest.class).setup().get();
		Cache.l(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		ImageView image = (ImageView) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
		assertNotNull(image.getDrawable());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The button click must store nya as false; true is the default read when nothing is
		// stored, so false proves a write.
		assertFalse(activity.getSharedPreferences("pou_kaluchka", 0).getBoolean("nya", true));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("示例游戏站"));

		ShadowAlertDialog.reset();
		// With the recorded dialog reset, a null result means the second call showed no dialog.
		Cache.l(activity);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void scheduledNotificationShowsLatestAndStopCancels() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		UNativeNotification.getInstance().showNotification(app, 60000, 7, "First", "first text");
		UNativeNotification.getInstance().showNotification(app, 60000, 8, "Second", "second text");
		// Scheduling twice leaves one alarm, so the second call replaces the first.
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The service is built from the intent the alarm started and is run once by hand.
		Robolectric.buildService(NotifyService.class, started).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(manager).getNotification(8);
		assertEquals("Second", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("second text", shown.extras.getString(Notification.EXTRA_TEXT));
		// Only the latest call's id, 8, is shown; 7 never reaches the notification manager.
		assertNull(shadowOf(manager).getNotification(7));

		UNativeNotification.getInstance().stopNotificationService(app);
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
	}

	@Test
	public void settingsSaveReadListAndDelete() {
		Context app = RuntimeEnvironment.getApplication();
		// Missing keys give "" for strings, 1 for ints and false for booleans.
		assertEquals("", XMLSettings.readPreferences(app, "missing"));
		assertEquals(1, XMLSettings.readPreferencesInt(app, "missing"));
		assertFalse(XMLSettings.readPreferencesBool(app, "missing"));
		XMLSettings.savePreferences(app, "flag", true);
		assertTrue(XMLSettings.readPreferencesBool(app, "flag"));

		XMLSettings.savePreferences(app, "favorites", "a", "one");
		XMLSettings.savePreferences(app, "favorites", "b", "two");
		assertEquals("one", XMLSettings.readPreferences(app, "favorites", "a"));
		String[] all = XMLSettings.readPreferencesArray(app, "favorites").toArray(new String[0]);
		// The order of the returned values is not relied on, so they are sorted before comparing.
		Arrays.sort(all);
		assertArrayEquals(new String[] {"one", "two"}, all);
		XMLSettings.deleteFavorites(app, "favorites", "a");
		// deleteFavorites removes key "a" alone, leaving "two".
		assertEquals(Arrays.asList("two"), XMLSettings.readPreferencesArray(app, "favorites"));
	}
}
