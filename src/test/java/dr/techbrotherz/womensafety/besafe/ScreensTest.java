/*
 * Checks the app's remaining screens, and the DBAdapter tables behind some of them, under
 * Robolectric. select() builds the options menu the way the window would and picks an overflow
 * entry by title, while click() presses a view and idles the main looper; both return the activity
 * the action started, so tests inspect intents rather than opening the target screens. The last
 * test writes and rereads the personal-info and emergency-info tables directly.
 */
package dr.techbrotherz.womensafety.besafe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.Menu;
import android.view.SubMenu;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/** Builds the options menu as the window does and selects the item with this title. */
	private static Intent select(Activity a, String title) {
		// MenuBuilder is the framework's own menu class; its first item is expected to hold the
		// overflow submenu with every title.
		Menu menu = new MenuBuilder(a);
		a.onCreateOptionsMenu(menu);
		SubMenu overflow = menu.getItem(0).getSubMenu();
		for (int i = 0; i < overflow.size(); i++) {
			if (title.equals(overflow.getItem(i).getTitle().toString())) {
				// Selecting goes through onMenuItemSelected, the same entry a real tap uses, so
				// the activity's own handler runs; a title that matches nothing fails the test.
				a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, overflow.getItem(i));
				return shadowOf(a).getNextStartedActivity();
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	private static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		HostApp.idle();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void overflowMenuSharesLinksAndOpensFeedbackOnEveryScreen() {
		// Both screens must offer the same four overflow entries with the same targets.
		for (Class<? extends Activity> c : new Class[] { BeSafe.class, SettingsActivity.class }) {
			Activity a = Robolectric.buildActivity(c).setup().get();
			String shareLink = a.getString(R.string.appShareLink);

			Intent share = select(a, "Share App");
			assertEquals(Intent.ACTION_CHOOSER, share.getAction());
			// Share App wraps a plain-text ACTION_SEND in a chooser, so the inner intent is read
			// from EXTRA_INTENT.
			Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("text/plain", send.getType());
			assertEquals(shareLink, send.getStringExtra(Intent.EXTRA_TEXT));

			Intent more = select(a, "More Apps");
			assertEquals(Intent.ACTION_VIEW, more.getAction());
			assertEquals(a.getString(R.string.moreAppsLink), more.getDataString());

			Intent rate = select(a, "Rate us");
			assertEquals(Intent.ACTION_VIEW, rate.getAction());
			// Rate us opens the same link that Share App sends.
			assertEquals(shareLink, rate.getDataString());

			assertEquals(FeedbackForm.class.getName(), select(a, "Feedback").getComponent().getClassName());
		}
	}

	@Test
	public void settingsLinksOpenFeedbackHowToUseAndStore() {
		Activity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(FeedbackForm.class.getName(), click(a, R.id.Feedback).getComponent().getClassName());

		Intent rate = click(a, R.id.RateUs);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The settings Rate Us view is checked against the literal store address for the app's
		// package, not a string resource.
		assertEquals("https://play.google.com/store/apps/details?id=dr.techbrotherz.womensafety.besafe",
				rate.getDataString());

		Intent howTo = click(a, R.id.howto);
		assertEquals(HowToUse.class.getName(), howTo.getComponent().getClassName());
		Activity h = Robolectric.buildActivity(HowToUse.class, howTo).setup().get();
		String shown = ((TextView) h.findViewById(R.id.tv_howto)).getText().toString();
		assertEquals(h.getString(R.string.how_to_use_text), shown);
		// The help text must contain each of these words, matched case-sensitively.
		for (String word : new String[] { "contacts", "Settings", "SOS", "Shake", "twice", "Power" }) {
			assertTrue(word, shown.contains(word));
		}
	}

	@Test
	public void safetyTipsButtonOpensTheTipsList() {
		Activity a = Robolectric.buildActivity(BeSafe.class).setup().get();
		Intent next = click(a, R.id.btnSafetyTips);
		assertEquals(SafetyTips.class.getName(), next.getComponent().getClassName());

		Activity tips = Robolectric.buildActivity(SafetyTips.class, next).setup().get();
		String[] expected = tips.getResources().getStringArray(R.array.safety_tips_list);
		ListView list = (ListView) tips.findViewById(R.id.LV_SafetyTips);
		// The list must show every entry of the string array in order; the length check keeps an
		// empty array from passing the loop with nothing compared.
		assertTrue(expected.length > 0);
		assertEquals(expected.length, list.getAdapter().getCount());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], list.getAdapter().getItem(i));
		}
	}

	@Test
	public void feedbackFormRefusesEmptyTextAndMailsTheRest() {
		Activity a = Robolectric.buildActivity(FeedbackForm.class).setup().get();
		EditText field = (EditText) a.findViewById(R.id.et_feedback);

		// Whitespace-only text counts as empty: nothing is started and the feedback_empty toast
		// shows.
		field.setText("   ");
		assertNull(click(a, R.id.btnSend));
		assertEquals(a.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());

		field.setText("Works well");
		Intent mail = click(a, R.id.btnSend);
		// Other text becomes a mailto intent to the feedback_email string, with the text as its
		// body.
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:" + a.getString(R.string.feedback_email), mail.getDataString());
		assertEquals("Works well", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void personalAndEmergencyInfoKeepWhatTheyAreGiven() {
		DBAdapter db = new DBAdapter(Robolectric.buildActivity(Activity.class).get()).open();
		long p = db.insert("Asha", "5551234", "asha@example.com", "1 Main St");
		// insert returns the new row id; updating an id that is not there (p + 99) returns false,
		// and the table still holds only the one updated row.
		assertTrue(db.updatePersonalInfo(p, "Asha R", "5550000", "ar@example.com", "2 High St"));
		assertFalse(db.updatePersonalInfo(p + 99, "x", "x", "x", "x"));
		Cursor c = db.getAllRecordsFromPersonalInfo();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(p, c.getLong(0));
		assertArrayEquals(new String[] { "Asha R", "5550000", "ar@example.com", "2 High St" },
				new String[] { c.getString(1), c.getString(2), c.getString(3), c.getString(4) });

		c.close();
		long e = db.insertinEMERG("police", "Help me");
		c = db.getAllRecordsFromEmergencyInfo();
		c.moveToFirst();
		assertArrayEquals(new String[] { "police", "Help me" }, new String[] { c.getString(1), c.getString(2) });
		c.close();
		// After the update the emergency table still holds one row, so updateEmergencyInfo
		// rewrites the row in place.
		assertTrue(db.updateEmergencyInfo(e, "hospital", "Come now"));
		c = db.getAllRecordsFromEmergencyInfo();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertArrayEquals(new String[] { "hospital", "Come now" }, new String[] { c.getString(1), c.getString(2) });
		c.close();
		db.close();
	}
}
