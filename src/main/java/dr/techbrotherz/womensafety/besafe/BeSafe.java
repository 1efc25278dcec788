/*
 * The home-screen activity raises an emergency alert from the current location, which a listener
 * keeps copying into Appconstant's static latitude and longitude. An alert can come from an SOS
 * tap, a shake, or two quick volume presses, and only the shake and volume triggers need their
 * SessionPrefs value to be "activateOn". Each alert builds a message with a maps link from those
 * coordinates and texts it to every number in the DBAdapter contacts table. When internet was
 * present at start-up and the saved Facebook status is "login", it also posts the message through
 * FacebookShare. onCreate wires views, helpers, the screen on/off receiver, click listeners and
 * location updates, and onDestroy undoes the last two registrations.
 */
package dr.techbrotherz.womensafety.besafe;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.maps.GeoPoint;

import dr.techbrotherz.womensafety.besafe.nearby.location.ConnectionDetector;
import dr.techbrotherz.womensafety.besafe.fb.Facebook;
import dr.techbrotherz.womensafety.besafe.nearby.location.EmergencyMain;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BeSafe extends ActionBarActivity implements View.OnClickListener {

	Button btnContacts, btnEmergencyContacts, btnSettings, btnSafetyTips;
	RelativeLayout Relative_homeMain;
	/**
	 * Static so other code can reach the share helper; it is created in setClasses and used by
	 * shareImageUrlToPage.
	 */
	public static FacebookShare mfacebook;
	RelativeLayout btnSOS;
	Context context;
	DBAdapter db;
	String[] contacts;
	private ShakeListener mShaker;

	GeoPoint p;
	TextView btnTxt;
	LocationListener loclisnr;
	LocationManager locmgr;
	public String tempmsg;
	/**
	 * Holds the last message built by prepareEmergencyMessage; sendFB posts this field, so a
	 * message must be prepared before posting.
	 */
	public static String em_msg = "";
	private SessionPrefs sessionObj;
	/**
	 * Volume-key press counter; it returns to 0 after a second press, when the 500 ms timer thread
	 * expires, or when no contacts exist.
	 */
	private int k = 0;
	private BroadcastReceiver mReceiver;

	ConnectionDetector cd;
	/**
	 * Sampled once in setClasses and never refreshed, so every trigger uses the connectivity state
	 * from start-up.
	 */
	Boolean isInternetPresent = false;
	/**
	 * Static SOS toggle: true while the alarm animations run, and flipped on each SOS tap.
	 */
	public static boolean flag_flashing = false;
	MediaPlayer mp = null;
	private SessionPrefs setSession = null;
	public boolean isSafe = false;
	public String LocAddress = "";
	String fbstatus;
	public static MediaPlayer mPlay;
	/**
	 * haveNetworkConnection only ever sets these to true.
	 */
	boolean haveConnectedWifi = false;
	boolean haveConnectedMobile = false;
	/**
	 * The most recent volume-key timer thread; each timer compares itself with this field, so only
	 * the newest one resets k.
	 */
	Thread t = null;

	private InterstitialAd interstitialAds = null;

	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	/* ------variables for fb authorization------- */

	private Facebook facebook;
	private ProgressDialog mProgress;
	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	public static final String PERMISSIONS = "read_stream,read_friendlists,manage_friendlists,manage_notifications,publish_stream,publish_checkins,offline_access,user_photos,user_likes,user_groups,friends_photos,email";

	int request_code = 1;
	public static final int ACTIVITY_SSO = 1000;
	private int temp_year;
	private int total_yes;
	private int yes;
	private int no;
	private int total_no;

	// ------------------------------------------------Call Back events--------------------------------------------------//
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_home);
		// Views must be found before setListners attaches to them, and setClasses assigns context,
		// which updateCurrentLocation needs for its dialogs.
		setScreenControls();
		setClasses();
		setListners();
		updateCurrentLocation();
		BigAd();

	}

	private void setListners() {
		btnContacts.setOnClickListener(this);
		btnEmergencyContacts.setOnClickListener(this);
		btnSafetyTips.setOnClickListener(this);
		btnSOS.setOnClickListener(this);
		btnSettings.setOnClickListener(this);

	}

	private void setScreenControls() {
		btnContacts = (Button) findViewById(R.id.btnContacts);
		btnEmergencyContacts = (Button) findViewById(R.id.btnEmergencyContacts);
		btnSettings = (Button) findViewById(R.id.btnSettings);
		btnSOS = (RelativeLayout) findViewById(R.id.btnSOS);
		btnSafetyTips = (Button) findViewById(R.id.btnSafetyTips);
		Relative_homeMain = (RelativeLayout) findViewById(R.id.Linear_homeMain);
		btnTxt = (TextView) findViewById(R.id.btntxt);

	}

	/**
	 * Shows a full-screen interstitial ad as soon as it finishes loading, with no further user
	 * action.
	 */
	private void BigAd() {

		interstitialAds = new InterstitialAd(this);
		interstitialAds.setAdUnitId(AD_UNIT_ID);

		interstitialAds.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

				// onAdLoaded can still arrive when the ad is not showable, so the ad is shown only
				// when it reports loaded.
				if (interstitialAds.isLoaded()) {
					interstitialAds.show();
				}
			}
		});
		interstitialAds.loadAd(new AdRequest.Builder().build());
	}

	private void setClasses() {
		context = this;

		// Both objects wrap the same activity: setSession reads the Facebook status, and
		// sessionObj reads the trigger switches.
		setSession = new SessionPrefs(BeSafe.this);
		sessionObj = new SessionPrefs(BeSafe.this);
		db = new DBAdapter(this);
		cd = new ConnectionDetector(getApplicationContext());

		mfacebook = new FacebookShare(BeSafe.this);
		// Read once; only the value "login" enables Facebook posting in any trigger.
		fbstatus = setSession.getPreference("FbStatus");

		isInternetPresent = cd.isConnectingToInternet();

		// Screen on/off broadcasts let CloseSystemDialogsIntentReceiver detect a quick off-on of
		// the screen; onDestroy unregisters it.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);

		mReceiver = new CloseSystemDialogsIntentReceiver();
		registerReceiver(mReceiver, filter);
		mShaker = new ShakeListener(this);
		mShaker.setOnShakeListener(new ShakeListener.OnShakeListener() {

			@Override
			public void onShake() {
				// Shakes are ignored unless the shake switch is stored as "activateOn".
				String sessionStr = sessionObj.getPreference("shakeStatus");
				if ("activateOn".equals(sessionStr)) {

					// GeoPoint stores microdegrees as ints, so 12.345678 becomes 12345678, and
					// ConvertPointToLocation divides by 1E6 again; the message itself uses the raw
					// coordinates, not LocAddress.
					p = new GeoPoint((int) (Appconstant.ACLatitude * 1E6), (int) (Appconstant.ACLongitude * 1E6));

					LocAddress = ConvertPointToLocation(p);
					tempmsg = prepareEmergencyMessage();
					if (isAtleastOneContactExist()) {
						contacts = getEmergencyContacts();
						// Unlike the SOS button, the shake path sends the SMS synchronously inside
						// this callback.
						sendSMS(contacts, tempmsg);
						Toast.makeText(getApplicationContext(), "SMS Sent", Toast.LENGTH_SHORT).show();
						Log.e("message", "" + tempmsg);
						if (isInternetPresent) {
							if ("login".equals(fbstatus)) {
								sendFB();

							}

						}

					} else {
						k = 0;
						Toast.makeText(getApplicationContext(), "Sorry, no emergency contacts found to send sms!", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	// ------------------------------------------------Common functions--------------------------------------------------//
	@Override
	public void onClick(View v) {
		// Dispatch by view id; SOS toggles the alarm, and each other button opens a screen with a
		// slide transition.
		switch (v.getId()) {
		case R.id.btnSOS:
			setSOSAlarm();
			break;

		case R.id.btnContacts:
			startActivity(new Intent(BeSafe.this, ContactSettingActivity.class));
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
			break;
		case R.id.btnEmergencyContacts:
			startActivity(new Intent(BeSafe.this, EmergencyMain.class));
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
			break;
		case R.id.btnSafetyTips:
			startActivity(new Intent(BeSafe.this, SafetyTips.class));
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
			break;
		case R.id.btnSettings:
			startActivity(new Intent(BeSafe.this, SettingsActivity.class));
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
			break;
		}

	}

	/**
	 * One listener serves both GPS and network providers, with a 0 ms and 0 m minimum, so every
	 * fix from either one overwrites the shared coordinates.
	 */
	private void updateCurrentLocation() {
		locmgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		loclisnr = new LocationListener() {

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}

			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {

					// These statics are the only location source for every trigger, and they keep
					// their previous value until the first fix arrives.
					Appconstant.ACLatitude = location.getLatitude();
					Appconstant.ACLongitude = location.getLongitude();
					Log.e("Locationchanged ::", "lati= " + Appconstant.ACLatitude + "\n" + "longi= " + Appconstant.ACLongitude);

				}
			}
		};
		locmgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, loclisnr);
		locmgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, loclisnr);

		// Uses context, so this must run after setClasses has assigned it.
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gps_enabled = false, network_enabled = false;

		// If the provider query throws, the flag stays false and the provider counts as disabled.
		try {
			gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
		}
		try {
			network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
		}

		// Only the network provider's state triggers the settings prompt; GPS being off alone does
		// not.
		if (!network_enabled) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle("Alert !");
			dialog.setMessage("Please turn on Location Setting");
			dialog.setPositiveButton("Turn On", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					context.startActivity(myIntent);

				}
			});
			dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					// pass
				}
			});
			dialog.show();

		}
		// A separate warning for no connected Wi-Fi or mobile network together with GPS off; it
		// can appear on top of the settings prompt.
		if (!haveNetworkConnection() && !gps_enabled) {
			AlertDialog.Builder alertdialog = new AlertDialog.Builder(BeSafe.this);
			alertdialog.setTitle("Internet Connectivity...");
			alertdialog.setIcon(R.drawable.alert);
			alertdialog.setMessage("Please activate internet & GPS for better performance !");
			alertdialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});

			alertdialog.show();
		}
	}

	private void setSOSAlarm() {

		try {

			
			// One full turn about the view's centre every 500 ms, repeated without end.
			RotateAnimation rAnim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, // vx
					Animation.RELATIVE_TO_SELF, 0.5f); // vy rotation,
			rAnim.setRepeatCount(Animation.INFINITE);
			rAnim.setInterpolator(new LinearInterpolator());
			rAnim.setDuration(500);

			// ------flashing anim alphaAnim --------------
			if (!flag_flashing) {
				btnTxt.setText("SOS");
				btnSOS.startAnimation(rAnim);

				flag_flashing = true;

				// Fades 1.0 to 0.2 in 30 ms and back, so the background flickers once every 60 ms.
				AlphaAnimation animation = new AlphaAnimation(1.0f, 0.2f);
				animation.setDuration(30);
				animation.setInterpolator(new LinearInterpolator());
				animation.setRepeatCount(Animation.INFINITE);
				animation.setRepeatMode(Animation.REVERSE);

				Relative_homeMain.startAnimation(animation);

				p = new GeoPoint((int) (Appconstant.ACLatitude * 1E6), (int) (Appconstant.ACLongitude * 1E6));

				LocAddress = ConvertPointToLocation(p);

				tempmsg = prepareEmergencyMessage();
				// On this path the Facebook post is requested before the SMS is sent.
				if (isInternetPresent) {
					if ("login".equals(fbstatus)) {
						sendFB();

					}
				}
				if (isAtleastOneContactExist()) {
					Toast.makeText(getApplicationContext(), "Sending SMS...", Toast.LENGTH_SHORT).show();
					// Contacts are read on the UI thread and captured in the field, and only the
					// SMS loop runs on the worker thread.
					contacts = getEmergencyContacts();
					new Thread(new Runnable() {

						public void run() {
							try {
								Log.e("Home_message", "" + tempmsg);
								sendSMS(contacts, tempmsg);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();

				} else {
					Toast.makeText(getApplicationContext(), "Sorry, no emergency contacts found to send sms!", Toast.LENGTH_LONG).show();
				}

			} else if (flag_flashing) {

				// Stopping only clears the animations and the label, and it cannot undo messages
				// already sent.
				flag_flashing = false;
				Relative_homeMain.clearAnimation();
				btnTxt.setText("SAFE");
				
				btnSOS.clearAnimation();
				
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.v("Exceptionin  btnAlarm::", e.toString());
		}
	}

	// ------------------------------functions-------------------------------------//
	public String prepareEmergencyMessage() {
		// With latitude 12.5 and longitude 77.25, the link ends "?q=12.5,77.25".
		em_msg = " " + Appconstant.emegency_msg + "\n\nFollow me on this location -\n" + "http://maps.google.com/?q=" + Appconstant.ACLatitude + "," + Appconstant.ACLongitude;
		return em_msg;
	}

	public void sendFB() {
		try {

			// Link-share parameters for FacebookShare; the caption is left empty.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("name", getResources().getString(R.string.app_name));

			params.put("caption", "");
			params.put("link", "https://play.google.com/store/apps/details?id=dr.techbrotherz.womensafety.besafe");
			params.put("description", "Using the Android based 'Be Safe' Application \nDeveloped by ExampleSoft.");
			params.put("picture", "http://www.girlsfightback.com/wp-content/uploads/2013/09/girls-fight-back-logo-shop.png");

			// Posts the static em_msg, so the text is whatever prepareEmergencyMessage built last.
			shareImageUrlToPage("" + em_msg, params);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * If no Facebook session exists, the code starts a login instead, and this message is not
	 * posted in the call.
	 */
	private void shareImageUrlToPage(String msg, final HashMap<String, String> fbShareDetails) {
		try {
			if (mfacebook.isfbLogin()) {
				mfacebook.postShareToFacebook(msg, fbShareDetails);
			} else {
				mfacebook.facebookLogin();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// ------------------------send sms--------------------------//

	public void sendSMS(String phno[], String message) {
		// Sends one text per number with no sent or delivery intents, so no result is reported
		// back; an empty array sends nothing.
		SmsManager sms = SmsManager.getDefault();

		for (int i = 0; i < phno.length; i++) {
			sms.sendTextMessage(phno[i], null, message, null, null);
			Log.e("Message", "message sentTo \n" + phno[i]);
		}
	}

	/**
	 * Opens the database only to count contact rows, then closes the cursor and the database
	 * before returning.
	 */
	public boolean isAtleastOneContactExist() {
		db.open();
		Cursor c = db.getAllRecordsFromContacts();
		int count = c.getCount();
		c.close();
		db.close();
		return count >= 1;
	}

	public String ConvertPointToLocation(GeoPoint point) {
		String address = "";
		// Asks for up to two matches but uses only the first, joining its address lines with
		// spaces; on IOException or no match it returns "".
		Geocoder geoCoder = new Geocoder(getBaseContext(), Locale.getDefault());
		try {
			List<Address> addresses = geoCoder.getFromLocation(point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6, 2);

			if (addresses != null && addresses.size() > 0) {
				// getMaxAddressLineIndex() is the index of the last line, so it is included
				for (int index = 0; index <= addresses.get(0).getMaxAddressLineIndex(); index++)
					address += addresses.get(0).getAddressLine(index) + " ";
				Log.e("converted_address", address + " ");
			}
		} catch (IOException e) {
			Log.v("Geocoder Exception::", e.toString());
		}

		return address;

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the updates registered in updateCurrentLocation so the listener does not outlive
		// the activity.
		locmgr.removeUpdates(loclisnr);
		unregisterReceiver(mReceiver);
	}

	/**
	 * Returns the phone numbers from cursor column 2 in row order, or an empty array when the
	 * table has no rows.
	 */
	public String[] getEmergencyContacts() {
		ArrayList<String> phoneNoColumn = new ArrayList<String>();
		ArrayList<String> nameColumn = new ArrayList<String>();
		db.open();
		Cursor c = db.getAllRecordsFromContacts();

		int count = c.getCount();
		if (count == 0) {
			Log.v("Contact number empty::", "no contacts");
		} else if (c.moveToFirst()) {
			do {
				phoneNoColumn.add(c.getString(2));
				nameColumn.add(c.getString(1));

			} while (c.moveToNext());
		}
		String[] cnts = phoneNoColumn.toArray(new String[phoneNoColumn.size()]);
		c.close();
		db.close();

		return cnts;
	}

	private boolean haveNetworkConnection() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Checks every network the system reports; a connected network typed "WIFI" or "MOBILE"
		// (matched in any case) makes the result true.
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();

		for (NetworkInfo ni : netInfo) {

			if (ni.getTypeName().equalsIgnoreCase("WIFI"))

				if (ni.isConnected())

					haveConnectedWifi = true;

			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))

				if (ni.isConnected())

					haveConnectedMobile = true;

		}

		return haveConnectedWifi || haveConnectedMobile;

	}

	/**
	 * Returns true for the volume and power keys, so those events count as handled; other keys go
	 * to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// On the volume keys, k counts presses while at least one contact exists. A second press
		// within 500 ms sends, if the matching preference is "activateOn", and then k returns to 0
		// whether or not anything was sent.
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

			// The location lookup and the message run on every press, even the first one that
			// sends nothing.
			p = new GeoPoint((int) (Appconstant.ACLatitude * 1E6), (int) (Appconstant.ACLongitude * 1E6));

			LocAddress = ConvertPointToLocation(p);
			tempmsg = prepareEmergencyMessage();
			if (isAtleastOneContactExist()) {

				// For example, press 1 sets k=1 and starts timer A; press 2 within 500 ms sets k=2
				// and starts timer B, sends, and sets k=0. When A wakes, t is B, so A leaves k
				// alone.
				k++;

				// This thread waits 500 ms on its own monitor; if no press came since, k returns to 0.
				t = new Thread() {

					@Override
					public void run() {
						synchronized (t) {
							try {
								t.wait(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						if (t == this)
							k = 0;
					}
				};
				t.start();

				// The check comes right after the increment, so sending happens on the press that
				// makes k reach 2.
				if (k == 2) {
					Toast.makeText(getApplicationContext(), "Pressed 2 times", Toast.LENGTH_SHORT).show();
					// Here the "Pressed 2 times" toast appears even when volume-up sending is
					// switched off.
					String sessionStr = sessionObj.getPreference("volumeUpStatus");
					if ("activateOn".equals(sessionStr)) {
						contacts = getEmergencyContacts();
						sendSMS(contacts, tempmsg);
						Toast.makeText(getApplicationContext(), "SMS Sent", Toast.LENGTH_SHORT).show();
						Log.e("message", "" + tempmsg);

						if (isInternetPresent) {
							if ("login".equals(fbstatus)) {
								sendFB();

							}

						}
					}
					k = 0;
				}
			}

			else {
				k = 0;
				Toast.makeText(getApplicationContext(), "Sorry, no emergency contacts found to send sms!", Toast.LENGTH_SHORT).show();
			}

			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

			// Mirrors the volume-up path but is gated by "volumeDownStatus", and it shows its
			// toast only when that switch is on.
			p = new GeoPoint((int) (Appconstant.ACLatitude * 1E6), (int) (Appconstant.ACLongitude * 1E6));
			LocAddress = ConvertPointToLocation(p);
			tempmsg = prepareEmergencyMessage();
			if (isAtleastOneContactExist()) {
				k++;
				t = new Thread() {

					@Override
					public void run() {
						synchronized (t) {
							try {
								t.wait(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						if (t == this)
							k = 0;
					}
				};

				t.start();

				if (k == 2) {

					String sessionStr = sessionObj.getPreference("volumeDownStatus");
					if ("activateOn".equals(sessionStr)) {
						Toast.makeText(getApplicationContext(), "Pressed 2 times", Toast.LENGTH_SHORT).show();

						contacts = getEmergencyContacts();
						sendSMS(contacts, tempmsg);
						Toast.makeText(getApplicationContext(), "SMS Sent", Toast.LENGTH_SHORT).show();

						if (isInternetPresent) {
							if ("login".equals(fbstatus)) {
								sendFB();

							}

						}
					}
					k = 0;
				}

			} else {
				k = 0;
				Toast.makeText(getApplicationContext(), "Sorry, no emergency contacts found to send sms!", Toast.LENGTH_SHORT).show();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_POWER) {
			Log.d("ONKEYDOWN", "ONKEYDOWN_POWERRRRRRRRRRRRRRRRRRRRRRR");
			// Marks the power key event for tracking, so a later long-press or key-up can be
			// linked to this press.
			event.startTracking();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
