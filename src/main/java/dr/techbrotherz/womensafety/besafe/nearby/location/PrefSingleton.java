/*
 * getInstance lazily makes one shared instance, whose store stays unset until Initialize receives
 * a context. A later call to Initialize replaces that store.
 */
package dr.techbrotherz.womensafety.besafe.nearby.location;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences store for the nearby screens. Initialize must be called before
 * setPreference.
 */
public class PrefSingleton {

	private static final String PREF_NAME = "NearbyPrefs";
	private static PrefSingleton mInstance;
	private SharedPreferences mPreferences;

	/**
	 * Synchronized so that two threads asking at once cannot make two instances.
	 */
	public static synchronized PrefSingleton getInstance() {
		if (mInstance == null) {
			mInstance = new PrefSingleton();
		}
		return mInstance;
	}

	public void Initialize(Context context) {
		mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public void setPreference(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}

}
