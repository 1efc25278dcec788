/*
 * Exercises the app's Facebook features under Robolectric against the fb package's Facebook class,
 * whose static objects map holds the signed-in profile. signIn() presses the settings switch and
 * waits for the connection toast, and kept() reads an edge back with whatever session SessionStore
 * holds, so each test checks both what the app showed and what the service kept. Replies arrive
 * asynchronously, so every wait goes through HostApp.waitFor, which idles the main looper until a
 * toast text or dialog state appears. reset() restores the static latitude and flashing flag that
 * an SOS press can leave set.
 */
package dr.techbrotherz.womensafety.besafe;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import dr.techbrotherz.womensafety.besafe.fb.Facebook;
import dr.techbrotherz.womensafety.besafe.fb.SessionStore;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	@After
	public void reset() {
		// Both fields are static, so a value left by one test would carry into the next.
		Appconstant.ACLatitude = 0.0;
		BeSafe.flag_flashing = false;
	}

	private static void waitForToast(String text) throws Exception {
		// Matches only the latest toast's exact text; an earlier toast with the same text would
		// already satisfy it, which is why one test resets ShadowToast between waits.
		HostApp.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	// What the stand-in keeps on an edge, read with the session the app stored (nothing without one).
	private static JSONArray kept(Activity app, String edge) {
		// A fresh client is given the stored session; with none it stays signed out. A reply
		// without a data array counts as empty, and one that is not JSON fails the test.
		Facebook fb = new Facebook("reader");
		SessionStore.restore(fb, app);
		try {
			JSONArray data = new JSONObject(fb.request(edge)).optJSONArray("data");
			return data == null ? new JSONArray() : data;
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
	}

	private static SettingsActivity signIn() throws Exception {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.fblogin).performClick();
		// Sign-in only counts as done once the toast naming the profile's first name appears.
		waitForToast("Connected to Facebook as Anna");
		return settings;
	}

	private static BeSafe sos() {
		BeSafe home = Robolectric.buildActivity(BeSafe.class).setup().get();
		// Pressing SOS posts the alert when signed in and starts a login otherwise; the returned
		// activity serves as the context for kept().
		home.findViewById(R.id.btnSOS).performClick();
		return home;
	}

	@Test
	public void settingsSwitchSignsInThenToggles() throws Exception {
		SettingsActivity settings = signIn();
		Button fb = (Button) settings.findViewById(R.id.fblogin);
		SessionPrefs prefs = new SessionPrefs(settings);
		assertEquals("ON", fb.getText());
		assertEquals("login", prefs.getPreference("FbStatus"));
		assertTrue(SessionStore.restore(new Facebook("x"), settings));
		fb.performClick();
		assertEquals("OFF", fb.getText());
		assertEquals("logout", prefs.getPreference("FbStatus"));
		fb.performClick();
		assertEquals("ON", fb.getText());
		assertEquals("login", prefs.getPreference("FbStatus"));
	}

	@Test
	public void sosWhileSignedInPostsTheAlertToTheWall() throws Exception {
		signIn();
		BeSafe home = sos();
		waitForToast("Posted on Facebook Successfully");
		JSONArray feed = kept(home, "me/feed");
		// The newest feed entry must carry the alert message held in BeSafe.em_msg.
		assertEquals(BeSafe.em_msg, feed.getJSONObject(feed.length() - 1).getString("message"));
	}

	@Test
	public void likeAndCommentReachThePostAndCloseTheDialog() throws Exception {
		SettingsActivity app = signIn();
		FacebookShare share = new FacebookShare(app);
		Map<String, String> details = Map.of("name", "n", "caption", "", "link", "l",
				"description", "d", "picture", "p");
		share.postShareToFacebook("hello", new HashMap<>(details));
		waitForToast("Posted on Facebook Successfully");
		JSONArray feed = kept(app, "me/feed");
		// The post's id is read back from the kept feed, so the comment and the like target the
		// post just made.
		String id = feed.getJSONObject(feed.length() - 1).getString("id");

		share.commentPostToFacebook(id, "stay safe");
		// The same progress dialog is shown again for the like and the post: it must be showing
		// right after each call and close once that reply is handled.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		waitForToast("Commented Successfully");
		assertFalse(progress.isShowing());
		assertEquals("stay safe", kept(app, id + "/comments").getJSONObject(0).getString("message"));

		share.likePostToFacebook(id, null, "1");
		assertTrue(progress.isShowing());
		HostApp.waitFor(() -> !progress.isShowing());
		assertEquals(1, kept(app, id + "/likes").length());

		share.postToFacebook("on my way");
		assertTrue(progress.isShowing());
		HostApp.waitFor(() -> !progress.isShowing());
	}

	@Test
	public void likeCommentAndShareWhileSignedOutGoOutOnceLoggedIn() throws Exception {
		SettingsActivity app = signIn();
		FacebookShare share = new FacebookShare(app);
		HashMap<String, String> details = new HashMap<>(Map.of("name", "n", "caption", "", "link", "l",
				"description", "d", "picture", "p"));
		share.postShareToFacebook("hello", details);
		waitForToast("Posted on Facebook Successfully");
		JSONArray feed = kept(app, "me/feed");
		String id = feed.getJSONObject(feed.length() - 1).getString("id");

		SessionStore.clear(app);
		share.likePostToFacebook(id, null, "1");
		HostApp.waitFor(() -> kept(app, id + "/likes").length() == 1);

		SessionStore.clear(app);
		share.commentPostToFacebook(id, "stay safe");
		Dialog progress = ShadowDialog.getLatestDialog();
		HostApp.waitFor(() -> kept(app, id + "/comments").length() == 1 && !progress.isShowing());

		SessionStore.clear(app);
		share.postShareToFacebook("hello again", details);
		HostApp.waitFor(() -> kept(app, "me/feed").toString().contains("hello again"));
	}

	@Test
	public void profileWithoutEmailStillSignsIn() throws Exception {
		// Reads the static objects map by reflection and removes the email field from the profile
		// under that key; the finally block puts it back so later tests see the whole profile.
		Map<String, JSONObject> objects = ReflectionHelpers.getStaticField(Facebook.class, "objects");
		JSONObject me = objects.get("100000000000001");
		Object email = me.remove("email"); // the user declined that permission
		try {
			SettingsActivity settings = signIn();
			assertEquals("Anna", SessionStore.getFName(settings));
			// With no email in the profile, the stored email falls back to "Unknown".
			assertEquals("Unknown", SessionStore.getEmail(settings));
		} finally {
			me.put("email", email);
		}
	}

	@Test
	public void alertWhileSignedOutStartsLoginAndPostsNothing() throws Exception {
		new SessionPrefs(Robolectric.buildActivity(Activity.class).get()).setPreference("FbStatus", "login");
		Appconstant.ACLatitude = 7.25; // marks this alert's message
		BeSafe home = sos();
		waitForToast("Connected to Facebook as Anna");
		assertTrue(SessionStore.restore(new Facebook("x"), home));
		JSONArray feed = kept(home, "me/feed");
		for (int i = 0; i < feed.length(); i++)
			assertNotEquals(BeSafe.em_msg, feed.getJSONObject(i).optString("message"));
	}

	@Test
	public void feedOrCommentReplyWithoutIdShowsFbError() throws Exception {
		// A stored session the service no longer takes: it answers an error object, no id.
		Activity app = Robolectric.buildActivity(Activity.class).setup().get();
		Facebook stale = new Facebook("x");
		stale.setAccessToken("revoked");
		// The saved session gets an expiry 60000 ms, one minute, after now.
		stale.setAccessExpires(System.currentTimeMillis() + 60000);
		SessionStore.save(stale, app);
		new SessionPrefs(app).setPreference("FbStatus", "login");
		new FacebookShare(app).commentPostToFacebook("100000000000001_1", "stay safe");
		waitForToast("FB Error");
		ShadowToast.reset();
		sos();
		waitForToast("FB Error");
	}
}
