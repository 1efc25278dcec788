/*
 * Drives the home screen, the settings screen, the power-button broadcasts and the background
 * service under Robolectric, and checks the texts each saved contact gets through SentTexts.sent.
 * setUp clears the static state these classes share, fixes the stored position and registers an
 * accelerometer, so each test starts alike and ALERT's map link matches. Contacts are saved with
 * DBAdapter and switches with SessionPrefs, while sensor, key and broadcast events are fed in
 * directly.
 */
package dr.techbrotherz.womensafety.besafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.view.KeyEvent;
import android.widget.TextView;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The alerts (SOS, shake, volume keys, power button) and the settings that switch them. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

	/**
	 * The coordinates in the link are the ones setUp stores in Appconstant, so the two must change
	 * together.
	 */
	static final String ALERT = " I am in danger , please help me !\n\nFollow me on this location -\n"
			+ "http://maps.google.com/?q=12.9716,77.5946";

	Application app;
	SessionPrefs prefs;
	Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	/**
	 * Sensor clock in nanoseconds. accelerate moves it 100 ms per reading, so consecutive readings
	 * sit well inside ShakeListener's 500 ms window.
	 */
	long clockNs = 1_000_000_000L;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = new SessionPrefs(app);
		SentTexts.sent.clear();
		BeSafe.flag_flashing = false;
		CloseSystemDialogsIntentReceiver.prevTime = 0;
		CloseSystemDialogsIntentReceiver.currTime = 0;
		CloseSystemDialogsIntentReceiver.onoffFlag = false;
		CloseSystemDialogsIntentReceiver.wasScreenOn = true;
		Appconstant.ACLatitude = 12.9716;
		Appconstant.ACLongitude = 77.5946;
		// Registered before any activity starts, so a ShakeListener built by the home screen finds
		// a default accelerometer.
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accel);
	}

	void saveTwoContacts() {
		DBAdapter db = new DBAdapter(app);
		db.open();
		db.insert(1, "Asha", "5551001");
		db.insert(2, "Ravi", "5551002");
		db.close();
	}

	BeSafe startHome() {
		return Robolectric.buildActivity(BeSafe.class).setup().get();
	}

	void assertEveryContactTexted(String text) {
		// Texts are recorded as "number: message", and their order must follow the contacts'
		// insertion order.
		assertEquals(List.of("5551001: " + text, "5551002: " + text), SentTexts.sent);
	}

	/** Accelerometer readings 100 ms apart, x varying, y 0, z gravity. */
	void accelerate(float... xs) {
		for (float x : xs) {
			clockNs += 100_000_000L;
			shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder().setSensor(accel).setValues(new float[] { x, 0f, 9.8f })
							.setTimestamp(clockNs).build());
		}
	}

	@Test
	public void sosTapTextsEveryContactTheMapLinkAndSecondTapShowsSafe() throws Exception {
		saveTwoContacts();
		BeSafe home = startHome();
		TextView label = (TextView) home.findViewById(R.id.btntxt);

		home.findViewById(R.id.btnSOS).performClick();
		HostApp.waitFor(() -> SentTexts.sent.size() >= 2); // the texts go out on BeSafe's own thread
		assertEveryContactTexted(ALERT);
		assertEquals("SOS", label.getText().toString());

		home.findViewById(R.id.btnSOS).performClick();
		assertEquals("SAFE", label.getText().toString());
	}

	@Test
	public void sosWithoutContactsWarnsAndTextsNobody() {
		startHome().findViewById(R.id.btnSOS).performClick();
		HostApp.idle();
		assertEquals("Sorry, no emergency contacts found to send sms!", ShadowToast.getTextOfLatestToast());
		assertTrue(SentTexts.sent.isEmpty());
	}

	@Test
	public void shakeTextsOnlyWhileSwitchedOnAndNotOnOneJolt() {
		saveTwoContacts();
		prefs.setPreference("shakeStatus", "activateOn");
		startHome();

		// The x changes are 0, 0, 22, 22, 0, 0. The jolt and its return make two strong changes
		// 100 ms apart, short of the four ShakeListener needs.
		accelerate(0, 0, 0, 22, 0, 0, 0); // at rest, one jolt, at rest
		assertTrue(SentTexts.sent.isEmpty());
		// The jolt's last strong change, at 1.5 s, comes 300 ms before the first one here, so its
		// count of two carries on. Changes of 20 and 40 make four and onShake fires once, and the
		// remaining 40, 40 and 20 only count to three.
		accelerate(20, -20, 20, -20, 0);
		assertEveryContactTexted(ALERT);

		SentTexts.sent.clear();
		prefs.setPreference("shakeStatus", "activateOff");
		// The five rest readings span 500 ms, so the count restarts at the first 20 and the fourth
		// change reaches four again. Nothing being sent therefore shows that the switch saved
		// after the home screen started is obeyed.
		accelerate(0, 0, 0, 0, 0, 20, -20, 20, -20, 0);
		assertTrue(SentTexts.sent.isEmpty());
	}

	@Test
	public void volumeKeyPressedTwiceTextsEveryContactOnePressOrTwoFarApartNothing() throws Exception {
		saveTwoContacts();
		prefs.setPreference("volumeUpStatus", "activateOn");
		prefs.setPreference("volumeDownStatus", "activateOn");
		BeSafe home = startHome();

		for (int key : new int[] { KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN }) {
			SentTexts.sent.clear();
			// One press alone sends nothing; the second press of the same key right after sends to
			// both contacts.
			home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			assertTrue(SentTexts.sent.isEmpty());
			home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			assertEveryContactTexted(ALERT);
		}

		SentTexts.sent.clear();
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// Sleeping on the real clock puts the presses 1.5 s apart, too far apart to count as a
		// pair.
		Thread.sleep(1500);
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(SentTexts.sent.isEmpty());
	}

	/** A Geocoder without a backend, which answers null. */
	@Implements(Geocoder.class)
	public static class NoGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// Null rather than an empty list, so the alert paths must cope with no address at all.
			return null;
		}
	}

	@Test
	@Config(shadows = NoGeocoder.class)
	public void alertsGoOutWhenTheGeocoderAnswersNothing() {
		saveTwoContacts();
		prefs.setPreference("volumeUpStatus", "activateOn");
		BeSafe home = startHome();
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEveryContactTexted(ALERT);

		SentTexts.sent.clear();
		Robolectric.buildService(BackgroundService.class).create();
		assertEquals(2, SentTexts.sent.size());
	}

	void screenOffThenOn(long msBetween) {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Lets the receiver handle the off broadcast first, so prevTime holds the off time before
		// it is dated back.
		HostApp.idle();
		// The receiver reads the wall clock, which Robolectric leaves running: date the off back.
		CloseSystemDialogsIntentReceiver.prevTime -= msBetween;
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		HostApp.idle();
	}

	@Test
	public void powerPressedTwiceStartsTheServiceThatTextsEveryContact() {
		saveTwoContacts();
		prefs.setPreference("ActiveStatus", "activateOn");
		startHome();

		screenOffThenOn(1000);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(BackgroundService.class.getName(), started.getComponent().getClassName());

		// The recorded intent is replayed into a service instance, and creating that instance
		// sends the texts.
		Robolectric.buildService(BackgroundService.class, started).create();
		assertEquals(2, SentTexts.sent.size());
		assertTrue(SentTexts.sent.get(0).startsWith("5551001: "));
		assertTrue(SentTexts.sent.get(1).startsWith("5551002: "));
		assertTrue(SentTexts.sent.get(1).contains(Appconstant.emegency_msg));
	}

	@Test
	public void powerPressedTwiceWhileSwitchedOffOrSlowlyStartsNothing() {
		saveTwoContacts();
		prefs.setPreference("ActiveStatus", "activateOff");
		startHome();
		screenOffThenOn(1000);
		// With the switch off, the receiver only shows this toast and starts no service.
		assertEquals("Please activate the settings.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());

		prefs.setPreference("ActiveStatus", "activateOn");
		// The switch is on again, but 4 s between off and on is too slow for a double press.
		screenOffThenOn(4000);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void settingsShowSavedSwitchesAndATapFlipsLabelAndSavedValue() {
		prefs.setPreference("volumeUpStatus", "activateOn");
		prefs.setPreference("volumeDownStatus", "activateOff");
		prefs.setPreference("shakeStatus", "activateOff");
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

		// The arrays line up by index: button, saved key and the label expected before the tap.
		int[] ids = { R.id.powerbutton, R.id.volumeUp, R.id.volumeDown, R.id.Shake };
		String[] keys = { "ActiveStatus", "volumeUpStatus", "volumeDownStatus", "shakeStatus" };
		String[] shown = { "ON", "ON", "OFF", "OFF" }; // ActiveStatus never saved counts as ON
		for (int i = 0; i < ids.length; i++) {
			TextView button = (TextView) settings.findViewById(ids[i]);
			assertEquals(keys[i], shown[i], button.getText().toString());
			// Each tap flips the label and saves the matching value; for example, volumeDown goes
			// from OFF to ON and saves activateOn.
			button.performClick();
			String now = shown[i].equals("ON") ? "OFF" : "ON";
			assertEquals(keys[i], now, button.getText().toString());
			assertEquals(keys[i], "activate" + (now.equals("ON") ? "On" : "Off"), prefs.getPreference(keys[i]));
		}
	}
}
