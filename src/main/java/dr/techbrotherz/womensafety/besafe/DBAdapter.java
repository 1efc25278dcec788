/*
 * Stores the app's data in one SQLite database with three tables: personal details, contacts and
 * emergency messages. The nested helper creates the tables on first use and drops and recreates
 * them on a version change. Callers build an adapter, call open() before any insert, query, update
 * or delete, and call close() when done. Contacts can be addressed by row id or by constant_id,
 * while the other two tables are addressed only by row id. Queries return cursors over whole
 * tables.
 */
package dr.techbrotherz.womensafety.besafe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {
	public static final String KEY_ROWID = "_id";
	public static final String KEY_NAME = "name";
	public static final String KEY_PHNUMBER = "phone_number";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_EMERGENCY_TYPE = "e_type";
	public static final String KEY_SMS = "sms";
	public static final String KEY_CONSTANT = "constant_id";

	private static final String TAG = "DBAdapter";

	/**
	 * IF NOT EXISTS lets onCreate run again safely, which matters because onUpgrade calls it after
	 * dropping the tables.
	 */
	public static String TABLE_CREATE_PERSONALINFO = "create table IF NOT EXISTS personalinfo ( _id integer primary key autoincrement, constant_id integer, name text not null, phone_number text , email text , address text);";
	public static String TABLE_CREATE_CONTACTINFO = "create table IF NOT EXISTS contacts( _id integer primary key  autoincrement, constant_id integer, name text, phone_number );";
	public static String TABLE_CREATE_EMERGENCYINFO = "create table IF NOT EXISTS emergency_info ( _id integer primary key autoincrement, constant_id integer, e_type text, sms text);";

	private DatabaseHelper DBHelper;

	/**
	 * Stays null until open() runs. Every data method dereferences it, so calling one first throws
	 * a NullPointerException.
	 */
	private SQLiteDatabase db;

	private final Context context;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context) {
			// Raising DATABASE_VERSION runs onUpgrade, which drops all three tables and their
			// rows, then recreates them empty.
			super(context, Appconstant.DATABASE_NAME, null, Appconstant.DATABASE_VERSION);
			Log.v("DatabaseCreated::", "WomenSafety.DB");
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// If one statement throws, the tables after it are not created, yet onCreate still
			// returns normally after logging.
			try {
				Log.v("In Oncreate of DBHELPER", "hello");
				db.execSQL(TABLE_CREATE_PERSONALINFO);
				Log.v("Tablecreated::", "Personal info");
				db.execSQL(TABLE_CREATE_CONTACTINFO);
				Log.v("Tablecreated::", "contact info");
				db.execSQL(TABLE_CREATE_EMERGENCYINFO);
				Log.v("Tablecreated::", "emergency info");
			} catch (SQLException e) {
				e.printStackTrace();
				Log.v("EXCEPTION_DB ::", e.toString());
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				Log.w(TAG, "upgrading database from version" + oldVersion + "to"
						+ newVersion + ", which will destroy all old data");
				db.execSQL("DROP TABLE IF EXISTS personalinfo");
				db.execSQL("DROP TABLE IF EXISTS contacts");
				db.execSQL("DROP TABLE IF EXISTS emergency_info");
				onCreate(db);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public DBAdapter(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	public DBAdapter open() throws SQLException {
		// On first run this triggers onCreate, and after a version rise it triggers onUpgrade.
		// Returning this allows new DBAdapter(ctx).open() in one expression.
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}

	/**
	 * constant_id is left null for personal rows. Returns the new _id, or -1 when SQLite rejects
	 * the row, for example when name is null under its NOT NULL rule.
	 */
	public long insert(String name, String phno, String email, String address) {

		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NAME, name);
		initialValues.put(KEY_PHNUMBER, phno);
		initialValues.put(KEY_EMAIL, email);
		initialValues.put(KEY_ADDRESS, address);
		return db.insert("personalinfo", null, initialValues);
	}

	/**
	 * Nothing makes constant_id unique, so repeated inserts with one constId give several rows,
	 * and later updates or deletes by constId affect all of them.
	 */
	public long insert(int constId, String name, String phno) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CONSTANT, constId);
		initialValues.put(KEY_NAME, name);
		initialValues.put(KEY_PHNUMBER, phno);
		return db.insert("contacts", null, initialValues);
	}

	/**
	 * Emergency rows get no constant_id. The returned _id is the key that updateEmergencyInfo
	 * expects.
	 */
	public long insertinEMERG(String em_type, String sms) throws SQLException {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_EMERGENCY_TYPE, em_type);
		initialValues.put(KEY_SMS, sms);
		return db.insert("emergency_info", null, initialValues);
	}

	/**
	 * Matches on _id, unlike deleteContacts, which matches on constant_id. Returns true only if at
	 * least one row was removed.
	 */
	public boolean deleteContact(long rowId) throws SQLException {

		return db.delete("contacts", KEY_ROWID + "=" + rowId, null) > 0;
	}

	public Cursor getAllRecordsFromPersonalInfo() throws SQLException {
		return db.query("personalinfo", new String[] { KEY_ROWID, KEY_NAME,
				KEY_PHNUMBER, KEY_EMAIL, KEY_ADDRESS }, null, null, null, null,
				null);
	}

	public Cursor getAllRecordsFromContacts() throws SQLException {
		return db.query("contacts", new String[] { KEY_ROWID, KEY_NAME,
				KEY_PHNUMBER }, null, null, null, null, null);
	}

	/**
	 * When no row matches, moveToFirst returns false and the cursor is empty, so callers must
	 * check it before reading.
	 */
	public Cursor getParicularRecordFromContacts(int constId) throws SQLException {
		// The distinct flag collapses nothing here, because _id is among the columns and differs
		// on every row.
		Cursor cur = db.query(true, "contacts",
				new String[] { KEY_ROWID, KEY_NAME, KEY_PHNUMBER },
				KEY_CONSTANT + "=" + constId, null, null, null, null, null);
		if (cur != null) {
			cur.moveToFirst();
		}
		return cur;
	}

	public Cursor getAllRecordsFromEmergencyInfo() throws SQLException {
		return db.query("emergency_info", new String[] { KEY_ROWID,
				KEY_EMERGENCY_TYPE, KEY_SMS }, null, null, null, null, null);
	}

	public boolean updatePersonalInfo(long rowId, String name, String phno,
			String email, String address) {

		ContentValues args = new ContentValues();
		args.put(KEY_NAME, name);
		args.put(KEY_PHNUMBER, phno);
		args.put(KEY_EMAIL, email);
		args.put(KEY_ADDRESS, address);
		// Returns false when no row has this rowId. No row is inserted in that case.
		return db.update("personalinfo", args, KEY_ROWID + "=" + rowId, null) > 0;
	}

	public boolean updateContacts(int constId, String name, String phno) {
		ContentValues args = new ContentValues();
		args.put(KEY_NAME, name);
		args.put(KEY_CONSTANT, constId);
		args.put(KEY_PHNUMBER, phno);
		// constant_id is set to the same value it is matched on, so the key stays the same. Every
		// contact sharing that constId gets the new name and number.
		return db.update("contacts", args, KEY_CONSTANT + "=" + constId, null) > 0;
	}

	public boolean deleteContacts(int constId) {
		return db.delete("contacts", KEY_CONSTANT + "=" + constId, null) > 0;
	}

	public boolean updateEmergencyInfo(long rowId, String em_type, String sms) {
		ContentValues args = new ContentValues();
		args.put(KEY_EMERGENCY_TYPE, em_type);
		args.put(KEY_SMS, sms);
		return db.update("emergency_info", args, KEY_ROWID + "=" + rowId, null) > 0;
	}
}
