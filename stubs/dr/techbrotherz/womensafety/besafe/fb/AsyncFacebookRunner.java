/*
 * Stand-in for the Facebook SDK's AsyncFacebookRunner: runs a request of the Facebook stand-in on
 * a thread of its own and hands the answer (or the error) to the listener on that thread.
 */
package dr.techbrotherz.womensafety.besafe.fb;

import android.os.Bundle;

public class AsyncFacebookRunner {

	public interface RequestListener {
		void onComplete(String response);

		void onFacebookError(FacebookError e);
	}

	private final Facebook fb;

	public AsyncFacebookRunner(Facebook fb) {
		this.fb = fb;
	}

	public void request(final String graphPath, final Bundle parameters,
			final String httpMethod, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				String response;
				try {
					response = fb.request(graphPath, parameters, httpMethod);
				} catch (FacebookError e) {
					listener.onFacebookError(e);
					return;
				}
				listener.onComplete(response);
			}
		}.start();
	}
}
