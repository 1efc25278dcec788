package dr.techbrotherz.womensafety.besafe;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.util.ReflectionHelpers;

/** The app as Robolectric hosts it (robolectric.properties): AppController on named networks. */
public class HostApp extends AppController {

	@Override
	public void onCreate() {
		super.onCreate();
		// Robolectric's stand-in networks carry no type name, which BeSafe reads; a phone's always do.
		for (NetworkInfo ni : getSystemService(ConnectivityManager.class).getAllNetworkInfo())
			ReflectionHelpers.setField(ni, "mTypeName", ni.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
	}
}
