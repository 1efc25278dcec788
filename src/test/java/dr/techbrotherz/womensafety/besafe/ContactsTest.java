/*
 * Drives the contact-slot screen end to end under Robolectric. A provider registered under the
 * contacts authority before each test answers the pick queries, tap() and pick() walk a slot
 * through ContactActivity's ACTION_PICK round trip, and saved() reads back what DBAdapter kept for
 * slots 1 to 4. A slot that already holds a row opens a quick-action popup instead of starting an
 * activity, so item() and confirm() drive its NEW, UPDATE and DELETE entries and their dialogs.
 * Each action is followed by idling the main looper, so posted work has landed before assertions
 * read views or the database.
 */
package dr.techbrotherz.womensafety.besafe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	/** The phone's contacts: 1 Asha 111, 2 Bina 222, 3 Chitra without a number. */
	public static class Phonebook extends ContentProvider {
		/**
		 * Each row is id, display name, number; a null number makes query report HAS_PHONE_NUMBER
		 * as "0" and return no phone row for that id, which the no-number test relies on.
		 */
		static final String[][] PEOPLE = {{"1", "Asha", "111"}, {"2", "Bina", "222"}, {"3", "Chitra", null}};

		@Override public boolean onCreate() { return true; }

		@Override public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
			// The first path segment tells the two queries apart: "data" asks for phone numbers,
			// while any other URI is taken as a lookup of one contact by its last segment, so
			// .../contacts/2 yields id 2's row with HAS_PHONE_NUMBER "1".
			boolean phones = uri.getPathSegments().get(0).equals("data");
			MatrixCursor c = new MatrixCursor(phones ? new String[] {"data1"}
					: new String[] {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER});
			for (String[] p : PEOPLE) {
				// The contact id is found by stripping every non-digit from the selection, so the
				// id must appear inline in it and no other digits may; selection args are not
				// read.
				if (phones && p[2] != null && sel.replaceAll("\\D", "").equals(p[0]))
					c.addRow(new Object[] {p[2]});
				if (!phones && uri.getLastPathSegment().equals(p[0]))
					c.addRow(new Object[] {p[0], p[1], p[2] == null ? "0" : "1"});
			}
			// An unmatched id returns an empty cursor that still has its columns.
			return c;
		}

		@Override public String getType(Uri uri) { return null; }
		/**
		 * Writes do nothing, because the tests only read contacts through this provider.
		 */
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before public void phonebook() {
		// Registering before each test lets ContactActivity's queries against the contacts
		// authority reach Phonebook.
		Robolectric.setupContentProvider(Phonebook.class, ContactsContract.AUTHORITY);
	}

	/**
	 * Each call builds a fresh screen through its whole lifecycle, which is how the tests check
	 * that saved slots are reloaded from the database.
	 */
	static Activity open() { return Robolectric.buildActivity(ContactSettingActivity.class).setup().get(); }

	static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

	/**
	 * Gives the drawable resource id the background was created from, so tests can compare it with
	 * R.drawable constants.
	 */
	static int image(Activity a, int id) { return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId(); }

	/** Taps a slot; returns the activity it started, if any. */
	static Intent tap(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling first lets click handlers that post work finish; the result is null when the tap
		// showed the popup instead of starting an activity.
		HostApp.idle();
		return shadowOf(a).getNextStartedActivity();
	}

	/** Runs ContactActivity as the screen started it and answers its contact pick. */
	static void pick(Intent started, int result, Intent data) {
		// The started intent carries row_id, which tells ContactActivity which slot to fill.
		ActivityController<ContactActivity> c = Robolectric.buildActivity(ContactActivity.class, started).setup();
		Intent ask = shadowOf(c.get()).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, ask.getAction());
		assertEquals(Contacts.CONTENT_URI, ask.getData());
		// The pick result is delivered directly as the contacts app would return it; a cancelled
		// pick passes null data.
		shadowOf(c.get()).receiveResult(ask, result, data);
		HostApp.idle();
		// ContactActivity must finish after every answer, including a refused or a cancelled pick.
		assertTrue(c.get().isFinishing());
		c.destroy();
	}

	/**
	 * contact(2) appends 2 to Contacts.CONTENT_URI, whose last segment Phonebook then matches.
	 */
	static Intent contact(long id) { return new Intent().setData(ContentUris.withAppendedId(Contacts.CONTENT_URI, id)); }

	static void seed(int slot) {
		// Writes an occupied slot straight through DBAdapter, so a test can start with a filled
		// slot without going through the picker.
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		db.insert(slot, "Asha", "111");
		db.close();
	}

	/** Every saved row as slot+name+number. */
	static String saved() {
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		StringBuilder s = new StringBuilder();
		// Slots are read 1 to 4 in order, columns 1 and 2 being name and number, so one row in
		// slot 2 reads "2Bina222" and an empty table reads "". The loop never moves to the first
		// row itself, so it relies on the returned cursor already standing there.
		for (int slot = 1; slot <= 4; slot++)
			for (Cursor c = db.getParicularRecordFromContacts(slot); !c.isAfterLast(); c.moveToNext())
				s.append(" " + slot + c.getString(1) + c.getString(2));
		db.close();
		return s.toString().trim();
	}

	/**
	 * The latest popup recorded for the application is the slot's quick action.
	 */
	static PopupWindow popup() { return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(); }

	/** Taps the quick action's item with this title. */
	static void item(String title) {
		// The popup's content is expected to hold one TextView per action; each child whose text
		// equals the title is clicked.
		ViewGroup items = (ViewGroup) popup().getContentView();
		for (int i = 0; i < items.getChildCount(); i++)
			if (title.equals(((TextView) items.getChildAt(i)).getText().toString()))
				items.getChildAt(i).performClick();
		HostApp.idle();
	}

	static AlertDialog dialog() { return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog(); }

	static void confirm() {
		// Presses the positive button of the most recent alert dialog, so it must follow the step
		// that opened that dialog.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		HostApp.idle();
	}

	/**
	 * Covers the whole path from the home screen: the contacts button starts this screen, an empty
	 * slot starts ContactActivity with row_id 1, and picking contact 1 is saved, shown, and shown
	 * again after reopening.
	 */
	@Test public void emptySlotPicksAPhonebookContactAndKeepsIt() {
		Activity home = Robolectric.buildActivity(BeSafe.class).setup().get();
		shadowOf(home).clearNextStartedActivities();
		home.findViewById(R.id.btnContacts).performClick();
		assertEquals(ContactSettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		Activity screen = open();
		Intent started = tap(screen, R.id.btn_addcontact11);
		assertEquals(ContactActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("row_id", 0));
		pick(started, Activity.RESULT_OK, contact(1));
		assertEquals("1Asha111", saved());
		assertEquals("Asha", text(screen, R.id.contact_1));
		assertEquals(R.drawable.added, image(screen, R.id.btn_addcontact11));

		Activity reopened = open();
		assertEquals("Asha", text(reopened, R.id.contact_1));
		assertEquals(R.drawable.added, image(reopened, R.id.btn_addcontact11));
	}

	/**
	 * Contact 3 has no number, so its pick is refused with a toast; a cancelled pick then brings
	 * null data; neither leaves a row.
	 */
	@Test public void contactWithoutNumberAndCancelledPickSaveNothing() {
		Intent started = tap(open(), R.id.btn_addcontact22);
		pick(started, Activity.RESULT_OK, contact(3));
		assertEquals("Please add phonebook contacts only !", ShadowToast.getTextOfLatestToast());
		pick(started, Activity.RESULT_CANCELED, null);
		assertEquals("", saved());
	}

	/**
	 * With slot 2 seeded, the tap starts nothing and shows the popup; NEW closes it and starts the
	 * picker for the same slot, and the single "2Bina222" row shows that the pick replaced the
	 * seeded row rather than adding one.
	 */
	@Test public void newPicksAgainAndReplacesTheSlotsRow() {
		seed(2);
		Activity screen = open();
		assertNull(tap(screen, R.id.btn_addcontact22));
		assertTrue(popup().isShowing());
		item("NEW");
		assertFalse(popup().isShowing());
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(2, started.getIntExtra("row_id", 0));
		pick(started, Activity.RESULT_OK, contact(2));
		assertEquals("2Bina222", saved());
		assertEquals("Bina", text(screen, R.id.contact_2));
	}

	/**
	 * Clearing the number and confirming opens an "Invalid !" dialog and leaves the row unchanged;
	 * a second update with both fields filled rewrites only the name.
	 */
	@Test public void updateShowsTheContactAndRefusesAnEmptyField() {
		seed(1);
		Activity screen = open();
		tap(screen, R.id.btn_addcontact11);
		item("UPDATE");
		EditText name = dialog().findViewById(R.id.tx_cname), phno = dialog().findViewById(R.id.tx_cphno);
		assertEquals("Asha", name.getText().toString());
		assertEquals("111", phno.getText().toString());
		phno.setText("");
		confirm();
		assertEquals("Invalid !", shadowOf(dialog()).getTitle());
		assertEquals("1Asha111", saved());

		tap(screen, R.id.btn_addcontact11);
		item("UPDATE");
		((EditText) dialog().findViewById(R.id.tx_cname)).setText("Asha M");
		confirm();
		assertEquals("1Asha M111", saved());
	}

	/**
	 * DELETE leaves the popup up and writes nothing until its dialog is confirmed; then the row is
	 * gone, the label and icon return to the empty-slot state, and the popup closes.
	 */
	@Test public void deleteAsksThenEmptiesTheSlot() {
		seed(3);
		Activity screen = open();
		tap(screen, R.id.btn_addcontact33);
		item("DELETE");
		assertTrue(popup().isShowing());
		assertEquals("3Asha111", saved());
		confirm();
		assertEquals("", saved());
		assertEquals("Contact 3", text(screen, R.id.contact_3));
		assertEquals(R.drawable.adduser, image(screen, R.id.btn_addcontact33));
		assertFalse(popup().isShowing());
	}
}
