/*
 * Runs a one-shot emergency alert when started. onCreate reverse-geocodes the coordinates stored
 * in Appconstant and builds the alert text. If there is a connection and the saved FbStatus
 * preference is "login", it posts the alert to Facebook. It then texts the alert to every number
 * in the contacts table and stops the service. All of this work runs synchronously inside
 * onCreate. The static em_msg is written by prepareEmergencyMessage and read by sendFB, so the
 * message must be built before the Facebook post.
 */
package dr.techbrotherz.womensafety.besafe;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;

import dr.techbrotherz.womensafety.besafe.nearby.location.ConnectionDetector;
import dr.techbrotherz.womensafety.besafe.fb.Facebook;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BackgroundService extends Service {
	public static String em_msg="";
	ConnectionDetector cd;
	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	public static final int ACTIVITY_SSO = 1000;
	public static final String PERMISSIONS = "read_stream,read_friendlists,manage_friendlists,"
			+ "manage_notifications,publish_stream,publish_checkins,offline_access,"
			+ "user_photos,user_likes,user_groups,friends_photos,email";
	private Facebook facebook;
	private SessionPrefs sessionObj;
	public String tempmsg;
	Thread t = null;
	private int k = 0;
	DBAdapter db;
	String[] contacts;
	public String LocAddress = "";
	boolean haveConnectedWifi = false;
	boolean haveConnectedMobile = false;
	Boolean isInternetPresent = false;
	String fbstatus;
	GeoPoint p;
	MediaPlayer mp=null;
	private SessionPrefs setSession = null;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		db = new DBAdapter(getApplicationContext());
		// GeoPoint stores integer microdegrees, so a latitude of 12.9716 becomes 12971600, and the
		// cast truncates any digits beyond the sixth decimal.
		p = new GeoPoint((int) (Appconstant.ACLatitude * 1e6),
				(int) (Appconstant.ACLongitude * 1e6));
		
		// This must run before prepareEmergencyMessage, because that method picks its text
		// according to whether an address was found.
		LocAddress = ConvertPointToLocation(p);
		tempmsg = prepareEmergencyMessage();
		setSession = new SessionPrefs(this);
		
		cd = new ConnectionDetector(
				getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		fbstatus = setSession.getPreference("FbStatus");
		// The Facebook post is attempted before the SMS step, and sendFB catches its own
		// exceptions, so a failed post does not stop the texts from going out.
		if (isInternetPresent.booleanValue()) {
			if ("login".equals(fbstatus)) {
				sendFB();
			}
		}
		if (isAtleastOneContactExist()) {
			contacts = getEmergencyContacts();
			sendSMS(contacts, tempmsg);
			Toast.makeText(getApplicationContext(), "SMS Sent",
					Toast.LENGTH_SHORT).show();
			// Stopping from inside onCreate ends the service right after the texts are handed to
			// SmsManager.
			stopService(new Intent(this, BackgroundService.class));
		} else {

			Toast.makeText(getApplicationContext(),
					"Sorry, no emergency contacts found to send sms!",
					Toast.LENGTH_SHORT).show();
			stopService(new Intent(this, BackgroundService.class));

		}

	}

	public String prepareEmergencyMessage() {
		// If geocoding found an address, the message carries a maps link built from the raw
		// coordinates, e.g. ?q=12.97,77.59, and the address text itself is not included. Otherwise
		// the message is signed with apc_p_name.
		if (LocAddress != "") {
			em_msg =" "+Appconstant.emegency_msg+ "\nFollow me on this location -\nhttp://maps.google.com/?q="+Appconstant.ACLatitude+","+Appconstant.ACLongitude;
		}
		else{
			em_msg = "Message :" + Appconstant.emegency_msg + "\n-"+Appconstant.apc_p_name;
		}
		return em_msg;
	}

	public boolean isAtleastOneContactExist() {
		db.open();
		Cursor c = db.getAllRecordsFromContacts();
		// Any row at all counts, and an empty table makes onCreate show a toast instead of
		// sending.
		int count = c.getCount();
		c.close();
		db.close();
		if (count >= 1) {
			return true;
		} else {
			return false;
		}
	}

	public String[] getEmergencyContacts() {
		ArrayList<String> contactNumber = new ArrayList<String>();
		ArrayList<String> contactName = new ArrayList<String>();
		db.open();
		Cursor c = db.getAllRecordsFromContacts();

		int count = c.getCount();
		if (count == 0) {
			Log.v("Contact number empty::", "no contacts");

		} else if (c.moveToFirst()) {
			do {
				// Only the values from column index 2 end up in the returned array.
				contactNumber.add(c.getString(2));
				contactName.add(c.getString(1));

			} while (c.moveToNext());
		}
		String[] cnts = contactNumber
				.toArray(new String[contactNumber.size()]);
		c.close();
		db.close();
		return cnts;
	}

	/* fb share */
	public void sendFB() {

		try {
			HashMap<String, String> fbShareDetails = new HashMap<String, String>();
			fbShareDetails.put("name", getResources().getString(R.string.app_name));
			fbShareDetails.put("caption", "");
			fbShareDetails
					.put("link",
							"https://play.google.com/store/apps/details?id=dr.techbrotherz.womensafety.besafe");
			fbShareDetails
					.put("description",
							"Using the Android based 'Be Safe' Application \n"
									+ "Developed by Sample Studio.");
			fbShareDetails
					.put("picture",
							"http://www.girlsfightback.com/wp-content/uploads/2013/09/girls-fight-back-logo-shop.png");

			// em_msg is the static text prepared in onCreate, and the "" + prefix turns null into
			// "null".
			shareImageUrlToPage("" + em_msg, fbShareDetails);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * shareImageUrlToPage
	 * 
	 * @param msg
	 *            -- message to post
	 * @param fbShareDetails
	 *            -- share details (name, caption, link, description, picture)
	 */
	private void shareImageUrlToPage(String msg,
			HashMap<String, String> fbShareDetails) {
		try {

			// Relies on the static BeSafe.mfacebook having been set. A null there throws, the
			// catch below swallows it, and nothing is posted. When the user is not logged in, a
			// login is started instead and this alert is not posted.
			if (BeSafe.mfacebook.isfbLogin()) {
				BeSafe.mfacebook.postShareToFacebook(msg, fbShareDetails);
			} else {
				BeSafe.mfacebook.facebookLogin();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * showAlertDialog()
	 */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Unboxes status, so passing null throws NullPointerException.
		alertDialog
				.setIcon((status) ? R.drawable.success : R.drawable.fail);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	public void sendSMS(String[] phno, String message) {
		int i;
		SmsManager sms = SmsManager.getDefault();

		// Sends one message per number without sent or delivery intents, so an empty array sends
		// nothing.
		for (i = 0; i < phno.length; i++) {
			sms.sendTextMessage(phno[i], null, message, null, null);
			Log.e("Message", "message sentTo " + phno[i]);
		}

	}

	// Convert a location point to an address
	public String ConvertPointToLocation(GeoPoint point) {
		String address = "";
		Geocoder geoCoder = new Geocoder(BackgroundService.this, Locale.getDefault());
		try {
			// Asks for up to two results but uses only the first one, joining its address lines
			// with a space after each. An IOException leaves the address empty.
			List<Address> addresses = geoCoder.getFromLocation(point
					.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6, 2);

			if (addresses != null && addresses.size() > 0) {
				// The loop includes the last index because getMaxAddressLineIndex returns the last
				// valid line index, or -1 when there are no lines.
				for (int index = 0; index <= addresses.get(0)
						.getMaxAddressLineIndex(); index++)
					address += addresses.get(0).getAddressLine(index) + " ";
				Log.e("address", address + " ");
			}
		} catch (IOException e) {
			Log.v("Geocoder Exception::", e.toString());
		}
		return address;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopService(new Intent(this, BackgroundService.class));
	}

}
