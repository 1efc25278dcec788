/*
 * Treats a screen-off and screen-on pair within 3 seconds as a double press of the power button.
 * On a match it starts BackgroundService if "ActiveStatus" is "activateOn", or asks the user to
 * activate it if the status is "activateOff". The timestamps are static, so they persist between
 * broadcasts.
 */
package dr.techbrotherz.womensafety.besafe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class CloseSystemDialogsIntentReceiver extends BroadcastReceiver {

	public static boolean wasScreenOn = true;
	/**
	 * Times of the last screen-off and screen-on events; 0 means no event has been recorded yet.
	 */
	static long prevTime = 0;
	static long currTime = 0;
	static boolean onoffFlag = false;
	private SessionPrefs sessionObj = null;

	@Override
	public void onReceive(Context context, Intent intent) {

		sessionObj = new SessionPrefs(context);

		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			prevTime = System.currentTimeMillis();
			onoffFlag = true;
			Log.d("CHECK IN RECIVER WHEN ON", "CHECK IN RECIVER WHEN ON");
			Log.e("pre", "" + prevTime);
			wasScreenOn = false;
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			Log.d("CHECK IN RECIVER WHEN ON", "CHECK IN RECIVER WHEN OFF");
			currTime = System.currentTimeMillis();
			Log.e("pre", "" + currTime);
			wasScreenOn = true;
		}
		// screen turned off and on again within 3 seconds: treat as a double press of the power button
		if (currTime > 0 && prevTime > 0) {

			// With the screen off at 10000 and on at 11500, the gap is 1500 and this fires; the
			// negative bound also accepts a screen-on up to 3 s before the screen-off.
			if ((currTime - prevTime) < 3000 && (currTime - prevTime) > -3000) {
				String status = sessionObj.getPreference("ActiveStatus");
				if ("activateOff".equals(status)) {
					Toast.makeText(context, "Please activate the settings.", Toast.LENGTH_LONG).show();
				}
				if ("activateOn".equals(status)) {
					Toast.makeText(context, "Sending SMS...", Toast.LENGTH_LONG).show();
					Intent i = new Intent(context, BackgroundService.class);
					context.startService(i);
					Log.e("eciver ", "double Clicked power button");
				}
				// Both times are cleared, so the same pair cannot fire again and a new match needs
				// fresh off and on events.
				currTime = 0;
				prevTime = 0;
			}
		}

	}

}
