/*
 * Stand-in for the Facebook SDK's Facebook class (sign-in and the Graph service), plain and in
 * memory: nothing leaves the machine. authorize signs the one stand-in account in once the main
 * thread runs again, as a login dialog would. The
 * Graph keeps what is posted: "me" (or a kept id) answers that object; a POST to <id>/<edge>
 * (me/feed, <post id>/comments, <post id>/likes) keeps the params as a new object on that edge and
 * answers {"id": new id}; a GET of <id>/<edge> answers {"data": [what is kept there]}. Without a
 * signed-in session, or for an object it does not hold, it answers a Graph error object.
 */
package dr.techbrotherz.womensafety.besafe.fb;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	// A session lasts 60 days from sign-in.
	private static final long SESSION_MILLIS = 60L * 24 * 60 * 60 * 1000;
	private static final String ME_ID = "100000000000001";

	// The service's side, one for every Facebook object: the tokens it issued and not logged out,
	// the objects it holds by id, and the objects kept on each "<id>/<edge>".
	private static final Set<String> tokens = new HashSet<String>();
	private static final Map<String, JSONObject> objects = new HashMap<String, JSONObject>();
	private static final Map<String, List<JSONObject>> edges = new HashMap<String, List<JSONObject>>();
	private static int lastId = 0;

	static {
		try {
			JSONObject me = new JSONObject();
			me.put("id", ME_ID);
			me.put("first_name", "Anna");
			me.put("last_name", "Sample");
			me.put("email", "anna.sample@example.com");
			objects.put(ME_ID, me);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	private final String appId;
	private String accessToken = null;
	private long accessExpires = 0;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < accessExpires;
	}

	/**
	 * Returns at once, like the SDK's login dialog; when the main thread next runs, the session
	 * gets a new token for the app id, then onComplete.
	 */
	public void authorize(Activity activity, String[] permissions, int activityCode,
			final DialogListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				accessToken = appId + "|" + UUID.randomUUID();
				accessExpires = System.currentTimeMillis() + SESSION_MILLIS;
				synchronized (Facebook.class) {
					tokens.add(accessToken);
				}
				Bundle values = new Bundle();
				values.putString("access_token", accessToken);
				values.putString("expires_in", String.valueOf(SESSION_MILLIS / 1000));
				listener.onComplete(values);
			}
		});
	}

	public String request(String graphPath) {
		return request(graphPath, new Bundle(), "GET");
	}

	public String request(String graphPath, Bundle params, String httpMethod) {
		synchronized (Facebook.class) {
			try {
				if (!isSessionValid() || !tokens.contains(accessToken))
					return error("OAuthException", "An active access token must be used");
				String[] parts = graphPath.split("/");
				String id = "me".equals(parts[0]) ? ME_ID : parts[0];
				if (!objects.containsKey(id) || parts.length > 2)
					return error("GraphMethodException", "Unsupported request: " + graphPath);
				boolean post = "POST".equals(httpMethod);
				if (!post && !"GET".equals(httpMethod))
					throw new FacebookError("Unsupported method: " + httpMethod);
				if (parts.length == 1) {
					if (post)
						return error("GraphMethodException", "Unsupported post request: " + graphPath);
					return objects.get(id).toString();
				}
				String edge = id + "/" + parts[1];
				if (!edges.containsKey(edge))
					edges.put(edge, new ArrayList<JSONObject>());
				if (!post)
					return new JSONObject().put("data", new JSONArray(edges.get(edge))).toString();
				String newId = id + "_" + (++lastId);
				JSONObject kept = new JSONObject();
				kept.put("id", newId);
				for (String key : params.keySet())
					kept.put(key, String.valueOf(params.get(key)));
				objects.put(newId, kept);
				edges.get(edge).add(kept);
				return new JSONObject().put("id", newId).toString();
			} catch (JSONException e) {
				throw new FacebookError(e.getMessage());
			}
		}
	}

	/**
	 * Ends the session: the service no longer takes its token.
	 */
	public void logout(Context context) {
		synchronized (Facebook.class) {
			tokens.remove(accessToken);
		}
		accessToken = null;
		accessExpires = 0;
	}

	private static String error(String type, String message) throws JSONException {
		JSONObject error = new JSONObject();
		error.put("type", type);
		error.put("message", message);
		return new JSONObject().put("error", error).toString();
	}
}
