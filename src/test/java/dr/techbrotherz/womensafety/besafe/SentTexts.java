/*
 * Records every SMS the app sends under Robolectric as a "number: text" string in a static list,
 * where the stock shadow keeps only the latest. The list is synchronized because sends may come
 * from threads other than the test's.
 */
package dr.techbrotherz.womensafety.besafe;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/** The host's SmsManager (robolectric.properties): Robolectric's keeps only the last text, this every one. */
@Implements(SmsManager.class)
public class SentTexts extends ShadowSmsManager {
	static final List<String> sent = Collections.synchronizedList(new ArrayList<>());

	@Implementation
	protected void sendTextMessage(String to, String sc, String text, PendingIntent s, PendingIntent d) {
		// The service center and both PendingIntents are ignored here.
		sent.add(to + ": " + text);
	}
}
