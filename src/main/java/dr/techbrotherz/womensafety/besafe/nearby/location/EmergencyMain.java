/*
 * Three buttons share one click handler that maps the tapped view's id to a Places type string and
 * passes it to showNearby. showNearby starts EmergencyListMain with that string and slides the
 * screens.
 */
package dr.techbrotherz.womensafety.besafe.nearby.location;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import dr.techbrotherz.womensafety.besafe.ActionBarActivity;
import dr.techbrotherz.womensafety.besafe.EmergencyListMain;
import dr.techbrotherz.womensafety.besafe.R;

/**
 * The kinds of nearby help. Each button opens EmergencyListMain with its Places type in "data".
 */
public class EmergencyMain extends ActionBarActivity implements View.OnClickListener {

	Button btnPolice, btnHospital, btnFireStation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emergency_main);

		btnPolice = (Button) findViewById(R.id.btnPolice);
		btnHospital = (Button) findViewById(R.id.btnHospital);
		btnFireStation = (Button) findViewById(R.id.btnFireStation);

		btnPolice.setOnClickListener(this);
		btnHospital.setOnClickListener(this);
		btnFireStation.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// An id outside the three cases is ignored.
		switch (v.getId()) {
		case R.id.btnPolice:
			// The strings reach EmergencyListMain unchanged as the "data" extra.
			showNearby("police");
			break;
		case R.id.btnHospital:
			showNearby("hospital");
			break;
		case R.id.btnFireStation:
			showNearby("fire_station");
			break;
		}
	}

	private void showNearby(String type) {
		Intent intent = new Intent(EmergencyMain.this, EmergencyListMain.class);
		intent.putExtra("data", type);
		startActivity(intent);
		// Must follow startActivity, so that these enter and exit animations replace the default
		// transition.
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}
}
