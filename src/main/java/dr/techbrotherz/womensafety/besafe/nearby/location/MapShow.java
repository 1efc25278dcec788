/*
 * Draws markers on the map view in onCreate. The place markers come from the static list
 * EmergencyListMain holds, not from the intent, so they reflect its last search.
 */
package dr.techbrotherz.womensafety.besafe.nearby.location;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import dr.techbrotherz.womensafety.besafe.Appconstant;
import dr.techbrotherz.womensafety.besafe.EmergencyListMain;
import dr.techbrotherz.womensafety.besafe.FragmentActionBarActivity;
import dr.techbrotherz.womensafety.besafe.R;

import java.util.ArrayList;

/**
 * The map of the nearby places. With "from" 1 it marks each place of the last list
 * (EmergencyListMain.getAllPoliceStationArrayList()) with its name and distance; the user's own
 * position, Appconstant.ACLatitude/ACLongitude, is always marked.
 */
public class MapShow extends FragmentActionBarActivity {
	GoogleMap googleMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_show);

		googleMap = ((MapView) findViewById(R.id.map)).getMap();

		// A missing "from" extra reads as 0, and then only the user's own marker is drawn.
		if (getIntent().getIntExtra("from", 0) == 1) {
			ArrayList<DetailInfoPOJO> places = EmergencyListMain.getAllPoliceStationArrayList();
			for (int i = 0; i < places.size(); i++) {
				DetailInfoPOJO place = places.get(i);
				// Coordinates are stored as strings and parsed here; the title puts the name and
				// the already formatted distance into the nearby_map_marker text.
				googleMap.addMarker(new MarkerOptions()
						.position(new LatLng(Double.parseDouble(place.getLattitude()),
								Double.parseDouble(place.getLongitude())))
						.title(getString(R.string.nearby_map_marker, place.getName(),
								place.getDistanceinKM())));
			}
		}

		// Placed outside the if, so the user's own position is marked in both cases.
		googleMap.addMarker(new MarkerOptions()
				.position(new LatLng(Appconstant.ACLatitude, Appconstant.ACLongitude))
				.title(getString(R.string.nearby_you_are_here)));
	}
}
