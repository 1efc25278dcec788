/*
 * Tests the nearby-help screens against a places server on this machine, whose URL goes into
 * Appconstant before each test, with 12.9716, 77.5946 as the device's position. The police test
 * follows EmergencyMain to EmergencyListMain, whose list fills once the server replies, then to
 * DetailedInfoActivity and MapShow, checking names and distances at each step. Other tests cover
 * stopping location updates, the distance formula, and the alerts shown with no position, no
 * network or no matching place. The position fields are static, so stopPlaces zeroes them again
 * after each test.
 */
package dr.techbrotherz.womensafety.besafe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import dr.techbrotherz.womensafety.besafe.nearby.location.*;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import places.PlacesServer;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

	@Before
	public void startPlaces() throws Exception {
		// start() returns the base URL the app builds its place requests from.
		Appconstant.PlacesURL = PlacesServer.start();
		Appconstant.ACLatitude = 12.9716;
		Appconstant.ACLongitude = 77.5946;
	}

	@After
	public void stopPlaces() {
		PlacesServer.stop();
		Appconstant.ACLatitude = Appconstant.ACLongitude = 0;
	}

	private static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	private static boolean alertShows(String message) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// True only while the most recent alert dialog is showing with exactly this message.
		return d != null && d.isShowing() && message.equals(shadowOf(d).getMessage().toString());
	}

	@Test
	public void homeButtonOpensNearbyHelp() {
		BeSafe home = Robolectric.buildActivity(BeSafe.class).setup().get();
		home.findViewById(R.id.btnEmergencyContacts).performClick();
		assertEquals(EmergencyMain.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void policeListDetailsAndMap() throws Exception {
		EmergencyMain main = start(EmergencyMain.class, null);
		main.findViewById(R.id.btnPolice).performClick();
		Intent toList = shadowOf(main).getNextStartedActivity();
		assertEquals("police", toList.getStringExtra("data"));

		EmergencyListMain list = start(EmergencyListMain.class, toList);
		ListView lv = (ListView) list.findViewById(R.id.LV_PoliceData);
		// The adapter is set only once the server's answer is handled, so its presence marks the
		// end of the load.
		HostApp.waitFor(() -> lv.getAdapter() != null);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row is built through getView, so its name and distance can be read without
			// laying out the list.
			View row = lv.getAdapter().getView(i, null, lv);
			rows.add(text(row, R.id.TV_StationName) + " " + text(row, R.id.TV_StationDistance));
		}
		// nearest first, distance from Appconstant's fix
		assertEquals(List.of("Market Police Outpost 0.19 KM", "Town Hall Police Station 0.76 KM",
				"Lakeview Police Station 2.18 KM", "North Ring Police Station 4.05 KM"), rows);

		// Clicking position 1, the second row, starts DetailedInfoActivity for that place, and
		// that intent is passed on unchanged.
		lv.performItemClick(null, 1, 1);
		DetailedInfoActivity details = start(DetailedInfoActivity.class, shadowOf(list).getNextStartedActivity());
		// The name view stays empty until the place's details arrive, so the test waits for it.
		HostApp.waitFor(() -> text(details.getWindow().getDecorView(), R.id.TV_Name).length() > 0);
		View d = details.getWindow().getDecorView();
		assertEquals("Town Hall Police Station|2 Town Hall Square, Riverton|080 5550 0101|0.76 KM",
				String.join("|", text(d, R.id.TV_Name), text(d, R.id.TV_Address), text(d, R.id.TV_Phone), text(d, R.id.TV_Distance)));

		// the map option is in the list's menu and opens MapShow, which draws every place
		assertTrue(list.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, android.R.id.empty, 0));
		MapShow map = start(MapShow.class, shadowOf(list).getNextStartedActivity());
		List<String> drawn = new ArrayList<>();
		// The Canvas subclass records each drawText call instead of drawing, so the assertion sees
		// the labels in the order MapShow drew them: places nearest first, the position label
		// last.
		map.findViewById(R.id.map).draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String t, float x, float y, Paint p) {
				drawn.add(t);
			}
		});
		assertEquals(List.of("Market Police Outpost (0.19 KM)", "Town Hall Police Station (0.76 KM)",
				"Lakeview Police Station (2.18 KM)", "North Ring Police Station (4.05 KM)", "You are here"), drawn);
	}

	@Test
	public void leavingHomeOrTheListStopsLocationUpdates() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Each activity is set up and then destroyed; afterwards no provider may hold a location
		// request, so destroying either screen must remove its listener.
		Robolectric.buildActivity(BeSafe.class).setup().destroy();
		Robolectric.buildActivity(EmergencyListMain.class, new Intent().putExtra("data", "police")).setup().destroy();
		for (String provider : lm.getAllProviders())
			assertEquals(provider, List.of(), shadowOf(lm).getLocationRequests(provider));
	}

	@Test
	public void distanceIsGreatCircleKm() {
		// Paris to London
		assertEquals(343.56, DistanceKM.CalculationByDistance(48.8566, 2.3522, 51.5074, -0.1278), 0.01);
	}

	@Test
	public void noFixAlertsAndMakesNoRequest() {
		// A position of 0, 0 counts as no fix: the screen alerts, and no ProgressDialog is ever
		// shown, so no request was started.
		Appconstant.ACLatitude = 0;
		Appconstant.ACLongitude = 0;
		start(EmergencyListMain.class, new Intent().putExtra("data", "police"));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("LOCATON NOT FOUND", shadowOf(d).getTitle().toString());
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(x -> x instanceof ProgressDialog));
	}

	@Test
	public void offlineAlerts() {
		// With no active network the connection-error alert appears, and again no loading dialog
		// is shown.
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		start(EmergencyListMain.class, new Intent().putExtra("data", "police"));
		assertEquals("Internet Connection Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(x -> x instanceof ProgressDialog));
	}

	@Test
	public void noPlaceOrUnknownPlaceShowsNotAvailable() throws Exception {
		// "zoo" is not a place type the screen knows, so the list stays empty and the
		// not-available alert shows; the list is static and is read back through the class.
		start(EmergencyListMain.class, new Intent().putExtra("data", "zoo"));
		HostApp.waitFor(() -> alertShows("Location Not Available !!!"));
		assertTrue(alertShows("Location Not Available !!!"));
		assertEquals(0, EmergencyListMain.getAllPoliceStationArrayList().size());

		AlertDialog listAlert = ShadowAlertDialog.getLatestAlertDialog();
		// details of an unknown place: the same alert
		start(DetailedInfoActivity.class, new Intent().putExtra("refrence", "nowhere").putExtra("lat", "12.97").putExtra("lon", "77.59"));
		// The wait needs a dialog other than the one the list left showing, otherwise that earlier
		// alert would satisfy it at once.
		HostApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != listAlert && alertShows("Location Not Available !!!"));
		assertNotSame(listAlert, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(alertShows("Location Not Available !!!"));
	}
}
