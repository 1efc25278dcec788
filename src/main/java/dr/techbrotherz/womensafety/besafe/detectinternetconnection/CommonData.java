package dr.techbrotherz.womensafety.besafe.detectinternetconnection;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The overflow menu's outgoing actions: share a text, open a link.
 */
public class CommonData {

	/**
	 * Offers the text to other apps through the system's share chooser (its own title).
	 */
	public static void shareMessage(Context context, String text) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(sharingIntent, null));
	}

	public static void forwardToApps(Context context, String link) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}
}
