/*
 * Reads the place's reference and coordinates from the intent extras and shows the distance at
 * once. It then sends one Places details request through the app's Volley queue and fills name,
 * address and phone from the answer. A non-cancelable progress dialog covers the request, and each
 * of the two listeners dismisses it. A non-OK status opens a prepared alert, while a JSON error or
 * a failed request shows a toast.
 */
package dr.techbrotherz.womensafety.besafe.nearby.location;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import dr.techbrotherz.womensafety.besafe.ActionBarActivity;
import dr.techbrotherz.womensafety.besafe.AppController;
import dr.techbrotherz.womensafety.besafe.Appconstant;
import dr.techbrotherz.womensafety.besafe.R;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Details of one place of the nearby list. The place comes as "refrence", "lat" and "lon"; its
 * name, address and phone number come from a Places details request, and its distance from
 * Appconstant.ACLatitude/ACLongitude is computed here, formatted as the list shows it.
 */
public class DetailedInfoActivity extends ActionBarActivity {
	TextView TV_Name, TV_Address, TV_Phone, TV_Distance;
	String reference;
	double lat, lon;
	DecimalFormat form;
	private ProgressDialog pDialog;
	private AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailed_info);

		TV_Name = (TextView) findViewById(R.id.TV_Name);
		TV_Address = (TextView) findViewById(R.id.TV_Address);
		TV_Phone = (TextView) findViewById(R.id.TV_Phone);
		TV_Distance = (TextView) findViewById(R.id.TV_Distance);

		Bundle bundle = getIntent().getExtras();
		reference = bundle.getString("refrence");
		// The coordinates arrive as strings, and a missing or non-numeric extra makes parseDouble
		// throw, so the screen fails to open.
		lat = Double.parseDouble(bundle.getString("lat"));
		lon = Double.parseDouble(bundle.getString("lon"));

		// "0.00" keeps two decimals, so a distance of 1.2345 km is shown as 1.23 inside the
		// nearby_distance_km text.
		form = new DecimalFormat("0.00");
		TV_Distance.setText(getString(R.string.nearby_distance_km, form.format(DistanceKM
				.CalculationByDistance(Appconstant.ACLatitude,
						Appconstant.ACLongitude, lat, lon))));

		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.nearby_loading));
		pDialog.setCancelable(false);

		// Built once with only its OK button; its title and message are set just before it is
		// shown for a non-OK status.
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.nearby_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		makeDetailsRequest();
	}

	private void makeDetailsRequest() {
		// The request URL is Appconstant.PlacesURL plus the details path, the place's reference
		// and the key parameter.
		String url = Appconstant.PlacesURL + "details/json?reference="
				+ reference + "&key=YOUR_API_KEY";
		pDialog.show();

		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						pDialog.dismiss();
						try {
							if ("OK".equals(response.getString("status"))) {
								JSONObject result = response.getJSONObject("result");
								// name uses getString, which throws JSONException when it is
								// absent. Address and phone use optString, which gives an empty
								// string, so a place without a phone still shows.
								TV_Name.setText(result.getString("name"));
								TV_Address.setText(result.optString("formatted_address"));
								TV_Phone.setText(result.optString("formatted_phone_number"));
							} else {
								alertDialog.setTitle(getString(R.string.nearby_not_available_title));
								alertDialog.setMessage(getString(R.string.nearby_not_available));
								alertDialog.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), getString(
									R.string.nearby_error, e.getMessage()), Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						pDialog.dismiss();
						Toast.makeText(getApplicationContext(), error.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				});

		// Volley calls the listeners on the main thread, which is why they can touch the views and
		// dialogs directly.
		AppController.getInstance().addToRequestQueue(jsonObjReq);
	}
}
