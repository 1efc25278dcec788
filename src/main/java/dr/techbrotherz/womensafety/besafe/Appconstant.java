/*
 * Holds the app's shared constants and its mutable process-wide state in static fields: the
 * database name, version and table names, Facebook settings, the Places base URL, the last known
 * coordinates and the emergency message text. The fields that are not final act as globals that
 * are written in one place and read in another. For example, BackgroundService builds its map link
 * from ACLatitude and ACLongitude. All of these values go back to their initial values whenever
 * the process restarts.
 */
package dr.techbrotherz.womensafety.besafe;

public class Appconstant {

	/* Database version number */
	public static final int DATABASE_VERSION = 2;
	/* Database name */
	public static final String DATABASE_NAME = "WomenSafety.DB";

	public static final String DB_Empty_Msg = "No records to display";

	public static final String TABLE_COMMENTS = "comment";
	public static final String TABLE_EMERGECY_INFO = "emergency_info";
	public static final String TABLE_CONTACTS = "contacts";
	public static final String TABLE_PERSONAL_INFO = "personalinfo";

	public static final String FACEBOOKAPP_ID = "YOUR_FACEBOOK_APP_ID";
	public static final String[] PERMISSIONS = new String[] {
			"publish_stream", "read_stream", "offline_access" };
	/** Base address of the Places web service; the nearby screens add search/json or details/json. */
	public static String PlacesURL = "https://maps.googleapis.com/maps/api/place/";
	/**
	 * Stays 0.0 until assigned elsewhere. BackgroundService scales it by 1e6 into integer
	 * microdegrees, so 12.345678 becomes 12345678.
	 */
	public static double ACLatitude = 0.0;
	public static double ACLongitude = 0.0;
	/**
	 * Base text of the alert that BackgroundService sends, with either a map link or the stored
	 * person name added to it.
	 */
	public static String emegency_msg ="I am in danger , please help me !";
	public static String Status_Message = "Hello Friends, I am using the Android based 'With U' Application which is awesome...!\n"
											+ "developed by : www.sample-studio.example";
	public static boolean flag_fblogin = false;
	public static boolean isRegistered = false;
	public static boolean isUserRegisterd = false;
	public static boolean flag_update = false;
	public static boolean c1 =false, c2=false,c3=false,c4=false;
	public static String apc_name="";
	public static String apc_phno="";
	public static String apc_p_name="";
	public static String apc_p_phno="";
	public static String apc_p_addrs="";
	public static String apc_p_email="";
	
}
