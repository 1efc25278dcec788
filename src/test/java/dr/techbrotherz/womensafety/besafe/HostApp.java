package dr.techbrotherz.womensafety.besafe;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.robolectric.Shadows;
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

	/** Runs what is queued on the host's main looper. */
	static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the host's main looper, where other threads' answers arrive, until done (at most 10 s). */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20))
			idle();
		Assert.assertTrue(done.getAsBoolean());
	}
}
