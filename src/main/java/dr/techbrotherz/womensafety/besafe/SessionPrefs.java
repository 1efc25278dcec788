package dr.techbrotherz.womensafety.besafe;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (ActiveStatus, shakeStatus, volumeUpStatus, volumeDownStatus, FbStatus), all
 * kept as strings in one private preferences file.
 */
public class SessionPrefs {

	private static final String PREFS_NAME = "BeSafePrefs";
	private SharedPreferences prefs;

	public SessionPrefs(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A key never saved reads as "", which SettingsActivity takes as ON for ActiveStatus.
	 */
	public String getPreference(String key) {
		return prefs.getString(key, "");
	}

	public void setPreference(String key, String value) {
		// commit() writes synchronously, as SessionStore does.
		prefs.edit().putString(key, value).commit();
	}
}
