package dr.techbrotherz.womensafety.besafe.fb;

import android.util.Log;

/**
 * Base of the request listeners: a failed request is only logged, so each subclass writes just
 * onComplete(String).
 */
public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {

	public void onFacebookError(FacebookError e) {
		Log.e("Facebook", "Request failed", e);
	}
}
