/*
 * Shows the settings screen, loads a bottom ad, and wires five ON/OFF switches (overall
 * activation, volume up, volume down, shake, Facebook) plus links to feedback, usage help and the
 * store page. Each switch keeps its state in SessionPrefs under its own key. onCreate reads all
 * the keys, shows them as button labels and writes each value back in normalized form. After that,
 * the button label is the live state: each click handler reads the label, flips it and stores the
 * matching value, so the label and the preference must always change together. Both the home arrow
 * and back close the screen with a slide animation.
 */
package dr.techbrotherz.womensafety.besafe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SettingsActivity extends ActionBarActivity {
	private AdView adView1;
	private SessionPrefs sessionObj = null;
	private FacebookShare mfacebook;
	private Button activate, fblogin, shakeBtn, volumeUp, volumeDown;
	private TextView feedback, rateus, howtouse;
	private boolean flag = false;
	/**
	 * These hold the stored values read once in onCreate; the click handlers never update them, so
	 * they go stale after the first toggle.
	 */
	String shakeStr, volumeUpStr, volumeDownStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		adView1=(AdView) findViewById(R.id.ad_main_bottom);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		adView1.loadAd(adRequest2);
		sessionObj = new SessionPrefs(this);
		mfacebook = new FacebookShare(SettingsActivity.this);
		activate = (Button) findViewById(R.id.powerbutton);
		fblogin = (Button) findViewById(R.id.fblogin);
		feedback = (TextView) findViewById(R.id.Feedback);
		rateus = (TextView) findViewById(R.id.RateUs);
		volumeUp = (Button) findViewById(R.id.volumeUp);
		volumeDown = (Button) findViewById(R.id.volumeDown);
		shakeBtn = (Button) findViewById(R.id.Shake);
		howtouse = (TextView) findViewById(R.id.howto);

		// All stored states are read before any normalizing below, because each block writes its
		// key back immediately.
		String State = sessionObj.getPreference("ActiveStatus");
		String fb_status = sessionObj.getPreference("FbStatus");
		volumeUpStr = sessionObj.getPreference("volumeUpStatus");
		volumeDownStr = sessionObj.getPreference("volumeDownStatus");
		shakeStr = sessionObj.getPreference("shakeStatus");

		feedback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent next = new Intent(SettingsActivity.this,
						FeedbackForm.class);
				startActivity(next);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);

			}
		});

		howtouse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent next = new Intent(SettingsActivity.this,
						HowToUse.class);
				startActivity(next);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);

			}
		});

		rateus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Opens the app's store listing through ACTION_VIEW; the system picks which app
				// handles the URL.
				Uri marketUri = Uri
						.parse("https://play.google.com/store/apps/details?id=dr.techbrotherz.womensafety.besafe");
				Intent marketIntent = new Intent(Intent.ACTION_VIEW,
						marketUri);
				startActivity(marketIntent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		// ActiveStatus counts as on for both "activateOn" and an empty value, and anything else,
		// including null, shows OFF. Writing the value back leaves only activateOn or activateOff
		// stored; for example, a stored "xyz" is rewritten to activateOff.
		if ("activateOn".equals(State) || "".equals(State)) {
			activate.setText("ON");
			sessionObj.setPreference("ActiveStatus", "activateOn");
			flag = false;
		} else {
			activate.setText("OFF");
			sessionObj.setPreference("ActiveStatus", "activateOff");
			flag = true;
		}
		// The volume and shake switches need exactly "activateOn". Anything else, an empty value
		// included, shows OFF and is stored as activateOff.
		if ("activateOn".equals(volumeUpStr)) {
			volumeUp.setText("ON");
			sessionObj.setPreference("volumeUpStatus", "activateOn");
			flag = false;
		} else {
			volumeUp.setText("OFF");
			sessionObj.setPreference("volumeUpStatus", "activateOff");
			flag = true;
		}
		if ("activateOn".equals(volumeDownStr)) {
			volumeDown.setText("ON");
			sessionObj.setPreference("volumeDownStatus", "activateOn");
			flag = false;
		} else {
			volumeDown.setText("OFF");
			sessionObj.setPreference("volumeDownStatus", "activateOff");
			flag = true;
		}
		if ("activateOn".equals(shakeStr)) {
			shakeBtn.setText("ON");
			sessionObj.setPreference("shakeStatus", "activateOn");
			flag = false;
		} else {
			shakeBtn.setText("OFF");
			sessionObj.setPreference("shakeStatus", "activateOff");
			flag = true;
		}

		// The Facebook switch stores login/logout instead of activateOn/activateOff, and is
		// normalized the same way.
		if ("login".equals(fb_status)) {
			fblogin.setText("ON");
			sessionObj.setPreference("FbStatus", "login");
			flag = false;
		} else {
			fblogin.setText("OFF");
			sessionObj.setPreference("FbStatus", "logout");
			flag = true;
		}

		activate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label, not the stored preference, decides the next state, so the label text
				// must stay exactly "ON" or "OFF" for the toggle to flip correctly.
				String label = (String) activate.getText();
				if ("ON".equals(label)) {
					Toast.makeText(getApplicationContext(), "Deactivated",
							Toast.LENGTH_LONG).show();
					activate.setText("OFF");
					sessionObj.setPreference("ActiveStatus", "activateOff");
					flag = true;
				} else {
					Toast.makeText(getApplicationContext(), "Activated", Toast.LENGTH_LONG)
							.show();
					activate.setText("ON");
					sessionObj.setPreference("ActiveStatus", "activateOn");
					flag = false;
				}
			}
		});

		fblogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label flips only when mfacebook reports a login. Otherwise the click starts
				// a login through mfacebook with this button passed in, and neither the label nor
				// FbStatus changes here.
				boolean fb_flag = mfacebook.isfbLogin();
				String label = (String) fblogin.getText();
				if (fb_flag && "OFF".equals(label)) {
					Toast.makeText(getApplicationContext(), "Facebook ON", Toast.LENGTH_LONG)
							.show();
					fblogin.setText("ON");
					sessionObj.setPreference("FbStatus", "login");
					flag = false;
				} else if (fb_flag && "ON".equals(label)) {
					Toast.makeText(getApplicationContext(), "Facebook OFF",
							Toast.LENGTH_LONG).show();
					fblogin.setText("OFF");
					sessionObj.setPreference("FbStatus", "logout");
					flag = true;
				} else {
					mfacebook.facebookLogin(fblogin);
				}
			}
		});
		shakeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is the same label-driven toggle as activate, applied to the shakeStatus
				// key.
				String label = (String) shakeBtn.getText();
				if ("ON".equals(label)) {
					Toast.makeText(getApplicationContext(), "Deactivated",
							Toast.LENGTH_LONG).show();
					shakeBtn.setText("OFF");
					sessionObj.setPreference("shakeStatus", "activateOff");
					flag = true;
				} else {
					Toast.makeText(getApplicationContext(), "Activated", Toast.LENGTH_LONG)
							.show();
					shakeBtn.setText("ON");
					sessionObj.setPreference("shakeStatus", "activateOn");
					flag = false;
				}
			}
		});

		volumeDown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is the same label-driven toggle, applied to volumeDownStatus.
				String label = (String) volumeDown.getText();
				if ("ON".equals(label)) {
					Toast.makeText(getApplicationContext(), "Deactivated",
							Toast.LENGTH_LONG).show();
					volumeDown.setText("OFF");
					sessionObj.setPreference("volumeDownStatus", "activateOff");
					flag = true;
				} else {
					Toast.makeText(getApplicationContext(), "Activated", Toast.LENGTH_LONG)
							.show();
					volumeDown.setText("ON");
					sessionObj.setPreference("volumeDownStatus", "activateOn");
					flag = false;
				}
			}
		});

		volumeUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is the same label-driven toggle, applied to volumeUpStatus.
				String label = (String) volumeUp.getText();
				if ("ON".equals(label)) {
					Toast.makeText(getApplicationContext(), "Deactivated",
							Toast.LENGTH_LONG).show();
					volumeUp.setText("OFF");
					sessionObj.setPreference("volumeUpStatus", "activateOff");
					flag = true;
				} else {
					Toast.makeText(getApplicationContext(), "Activated", Toast.LENGTH_LONG)
							.show();
					volumeUp.setText("ON");
					sessionObj.setPreference("volumeUpStatus", "activateOn");
					flag = false;
				}
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Only the home arrow is handled, but every item still returns true, so each selection is
		// reported as consumed.
		switch (item.getItemId()) {
		case android.R.id.home:
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			finish();
			break;
		}
		return true;
	}

	/**
	 * The transition is set after super.onBackPressed() so the slide applies to the close that the
	 * back press starts.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
