/*
 * Lists nearby places of the kind named in the launching intent's "data" extra. onCreate sets up
 * the ads, dialogs and location tracking, and the location fix is written into the shared
 * Appconstant coordinates. If the device is online, a search URL is built from those coordinates
 * and sent through Volley. Each JSON result becomes a DetailInfoPOJO with its distance from the
 * user, and the list is bound to the ListView. Tapping a row opens a detail screen with that
 * place's reference and coordinates, and the menu opens a map. The loaded list is kept in a static
 * field that other screens read.
 */
package dr.techbrotherz.womensafety.besafe;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import dr.techbrotherz.womensafety.besafe.nearby.location.ConnectionDetector;
import dr.techbrotherz.womensafety.besafe.nearby.location.CustomAdapterPoliceStationList;
import dr.techbrotherz.womensafety.besafe.nearby.location.DetailInfoPOJO;
import dr.techbrotherz.womensafety.besafe.nearby.location.DetailedInfoActivity;
import dr.techbrotherz.womensafety.besafe.nearby.location.DistanceKM;
import dr.techbrotherz.womensafety.besafe.nearby.location.MapShow;
import dr.techbrotherz.womensafety.besafe.nearby.location.PrefSingleton;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyListMain extends ActionBarActivity {
	ListView LV_PoliceData;
	RelativeLayout RL_ProgressDialog;
	String data;
	private static String TAG = EmergencyListMain.class.getSimpleName();
	ConnectionDetector connectionChecker;
	private ProgressDialog pDialog;
	/**
	 * Replaced on each onCreate by initializeVariables and filled by the response handler. Other
	 * screens read it through getAllPoliceStationArrayList, so it holds only the latest search.
	 */
	static ArrayList<DetailInfoPOJO> policeStationArrayList;
	ProgressBar feedbackprogress;
	Dialog dialog;
	String provider;
	Location location;
	double latitude1, longitude1;
	Criteria criteria;
	ProgressDialog progressDialog;
	String url;
	DecimalFormat form;
	CustomAdapterPoliceStationList Adapter;

	private AlertDialog alertDialog;
	private SessionPrefs sessionObj;
	private ImageButton TV_showAll;


	private ConnectionDetector cd;
	private LocationManager locManager;

	/** ADMOBS **/

	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private AdView adView1;
	private AdView adview1;
	/**
	 * Configured in adsShow to show itself as soon as an ad loads. Loading is requested only from
	 * the item-click counter.
	 */
	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_mainlist);

		// The launching intent must carry extras with "data". The value serves both as the title
		// suffix and as the types filter in the search URL.
		data = getIntent().getExtras().getString("data");

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Near by "+data);
		adsShow();

		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading locations...");
		pDialog.setCancelable(false);

		// This single dialog is reused by data_Request and the response handler, and each use
		// overwrites its title, message and buttons.
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		try {
			// The order matters. initializeVariables initialises PrefSingleton before
			// setLocationManager stores coordinates in it. setLocationManager seeds Appconstant
			// with the last known fix before data_Request reads it.
			initializeVariables();
			setLocationManager();
			// When offline, the early return also skips attaching the item click listener below.
			if (!connectionChecker.isConnectingToInternet()) {
				connectionChecker
						.showAlertDialog(this, "Internet Connection Error",
								"Please connect to working Internet connection",
								false);
				// Stop executing code by return
				return;
			}else{
				data_Request();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		LV_PoliceData
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The adapter is built over policeStationArrayList, so position indexes
						// the same element shown in the row.
						Intent intent = new Intent(EmergencyListMain.this, DetailedInfoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("refrence",
								policeStationArrayList.get(position)
										.getReference());
						bundle.putString("lat", policeStationArrayList.get(position)
									.getLattitude());
						bundle.putString("lon", policeStationArrayList.get(position)
									.getLongitude());
						intent.putExtras(bundle);
						startActivity(intent);

						// adcount is static, so the count carries over between instances of this
						// screen. Taps one and two do nothing, tap three requests an interstitial
						// and resets the count to 0, and onAdLoaded then shows the ad.
						adcount++;
						if (adcount == 3) {
							AdRequest adRequest = new AdRequest.Builder()

							.build();
							interstitialAd.loadAd(adRequest);

							adcount = 0;

						}

						overridePendingTransition(R.anim.lefttoright,R.anim.righttoleft);
					}
				});

	}

	private static int adcount = 0;

	public void adsShow() {
		// fullscreen ad
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(AD_UNIT_ID);

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}
		});

	}
	
	
	private void data_Request(){
		cd = new ConnectionDetector(getApplicationContext());
		if (!cd.isConnectingToInternet()) {

			alertDialog.setTitle("Internet Connection Error");
			alertDialog
					.setMessage("Please connect to working Internet connection");

			alertDialog.show();
		} else {
			// Zero means no fix yet, so a coordinate that is exactly 0 on either axis is also
			// treated as missing.
			if (Appconstant.ACLatitude != 0 && Appconstant.ACLongitude != 0) {
				
				// With coordinates 12.5 and 77.5 this gives location=12.5,77.5 followed by the
				// type from data. rankby=distance asks the service to return results nearest
				// first, matching the list order.
				url = Appconstant.PlacesURL + "search/json?location="
						+ Appconstant.ACLatitude
						+ ","
						+ Appconstant.ACLongitude
						+ "&rankby=distance&types="+data
						+ "&sensor=false&"
						+ "key=YOUR_API_KEY";

				Log.e(TAG, url);

				makeJsonObjectRequest();

			} else {
				// OK only closes the dialog, while CANCEL finishes the activity.
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				alertDialog.setButton2("CANCEL",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				alertDialog.setTitle("LOCATON NOT FOUND");
				alertDialog
						.setMessage("Please Check your GPS or Internet.");

				alertDialog.show();

			}
		}
	}

	private void initializeVariables() {

		policeStationArrayList = new ArrayList<DetailInfoPOJO>();

		LV_PoliceData = (ListView) findViewById(R.id.LV_PoliceData);

		connectionChecker = new ConnectionDetector(getApplicationContext());
		
		PrefSingleton.getInstance().Initialize(getApplicationContext());
		// Used for distances, for example 1.23456 is formatted as "1.23".
		form = new DecimalFormat("0.00");
	}

	@Override
    protected void onResume() {
        super.onResume();
    }

	/**
	 * Writes to the static Appconstant fields so the next search uses the new fix. A null
	 * location, as sent on provider disable, leaves the previous coordinates in place.
	 */
	private void updateWithNewLocation(Location location) {

		if (location != null) {

			Appconstant.ACLatitude = location.getLatitude();
			Appconstant.ACLongitude = location.getLongitude();

			Log.e("Emergecny Locationchanged ::",
					"lati= " + latitude1 + "\nlongi= " + longitude1);
		}

	}

	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			updateWithNewLocation(location);
		}

		@Override
		public void onProviderDisabled(String provider) {
			updateWithNewLocation(null);
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	public void setAdapterlist() {

		// Each call builds a new adapter over the same static list.
		Adapter = new CustomAdapterPoliceStationList(EmergencyListMain.this,
					policeStationArrayList);
		LV_PoliceData.setAdapter(Adapter);
		Adapter.notifyDataSetChanged();

	}

	/**
	 * Method to make json object request where json response starts wtih {
	 */
	private void makeJsonObjectRequest() {


		Log.d(TAG, url);
		showpDialog();


		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url,
			null, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					Log.d(TAG, response.toString());

					try {
					
						// A missing status throws JSONException, which the outer catch reports as
						// a toast. A present but non-OK status shows the alert instead.
						String status = response.getString("status");
						if ("OK".equals(status)) {
							hidepDialog();
							
							// A bad entry ends the loop early. Stations parsed before it stay in
							// the list, and setAdapterlist still runs.
							try {
								// Parsing json object response
								// response will be a json object
								JSONArray objectArray = response.getJSONArray("results");

								int arrayLength = objectArray.length();

								for (int i = 0; i < arrayLength; i++) {

									DetailInfoPOJO stationObject = new DetailInfoPOJO();
									JSONObject tempObject = objectArray.getJSONObject(i);

									JSONObject tempobj = tempObject.getJSONObject("geometry");
									JSONObject tempobj1 = (JSONObject) tempobj.get("location");
									stationObject.setLattitude(String.valueOf(tempobj1.getDouble("lat")));
									stationObject.setLongitude(String.valueOf(tempobj1.getDouble("lng")));

									String temp = form.format(DistanceKM.CalculationByDistance(
															   Appconstant.ACLatitude,
													Appconstant.ACLongitude,
													tempobj1.getDouble("lat"),
													tempobj1.getDouble("lng")));
									

									stationObject.setDistanceinKM(temp + " KM");
									stationObject.setName(tempObject.getString("name"));
									stationObject.setReference(tempObject.getString("reference"));
									policeStationArrayList.add(stationObject);
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							setAdapterlist();
						} else {
							alertDialog.setTitle("Error !");
							alertDialog
									.setMessage("Location Not Available !!!");

							alertDialog.show();
							hidepDialog();
						}

						
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(),
								"Error: " + e.getMessage(),
								Toast.LENGTH_LONG).show();
					}
					// Runs on every path out of onResponse. hidepDialog checks isShowing, so an
					// earlier dismissal does no harm.
					hidepDialog();
				}

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					VolleyLog.d(TAG, "Error: " + error.getMessage());
					// Covers network and HTTP failures, and the list stays empty.
					Toast.makeText(getApplicationContext(),
							error.getMessage(), Toast.LENGTH_SHORT).show();
					hidepDialog();
				}
			});

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(jsonObjReq);

	}

	
	/** Setting location manager **/
	public void setLocationManager(){
		locManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();

		// Only enabled providers are considered. With none, the screen goes on without updates.
		provider = locManager.getBestProvider(criteria, true);
		if (provider == null)
			return;
		// Updates arrive at most about once a second and only after roughly 500 m of movement,
		// through locationListener. onDestroy removes them.
		locManager.requestLocationUpdates(provider, 1000L, 500.0f,
				locationListener);

		// Seeds the coordinates at once so the first search does not wait for an update. The
		// values are also saved as strings under "Userlatitude" and "Userlongitude".
		location = locManager.getLastKnownLocation(provider);
		
        if (location != null) {
			Appconstant.ACLatitude = location.getLatitude();
			Appconstant.ACLongitude = location.getLongitude();

			PrefSingleton.getInstance().setPreference("Userlatitude",
					String.valueOf(Appconstant.ACLatitude));

			PrefSingleton.getInstance().setPreference("Userlongitude",
					String.valueOf(Appconstant.ACLongitude));

		}
	}

	public static ArrayList<DetailInfoPOJO> getAllPoliceStationArrayList() {
		return policeStationArrayList;
	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		// android.R.id.empty is used as the map item's id, and onOptionsItemSelected matches on
		// it.
		menu.add(0, android.R.id.empty, 0, R.string.nearby_map).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {

		case android.R.id.empty:
			Intent intent = new Intent(this, MapShow.class);
			// The "from" value of 1 goes to MapShow, and finish then removes this screen from the
			// back stack.
			intent.putExtra("from", 1);
			startActivity(intent);
			overridePendingTransition(R.anim.lefttoright,	R.anim.righttoleft);
			overridePendingTransition(R.anim.lefttoright,	R.anim.righttoleft);
			finish();
			break;

		case android.R.id.home:
			overridePendingTransition(R.anim.lefttoright,R.anim.righttoleft);
			finish();
			break;

		}

		// Returns true for every item, including ones neither case handles.
		return true;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.lefttoright,
				R.anim.righttoleft);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location updates when the screen is destroyed. locManager is set in
		// setLocationManager.
		locManager.removeUpdates(locationListener);
	}

	/**
	 * The isShowing check keeps repeated calls from stacking the dialog, and hidepDialog mirrors
	 * it.
	 */
	private void showpDialog() {
		if (!pDialog.isShowing())
			pDialog.show();

	}

	private void hidepDialog() {
		if (pDialog.isShowing())
			pDialog.dismiss();

	}
	
	

}
