/*
 * Manages a Facebook session for one activity: it restores or starts a login, posts comments,
 * likes and feed shares through AsyncFacebookRunner, and logs out. Most public methods build a
 * fresh Facebook object and restore it from SessionStore. If that session is not valid, they open
 * an authorize dialog, and its listener saves the session, sends any waiting request and fetches
 * the user's profile. The login, post and logout paths reuse one progress dialog with its text
 * view, and each path shows it before a listener or handler dismisses it. The profile fetch and
 * the logout run on plain threads and report back through Handlers, which show the toasts on the
 * thread that built this object.
 */
package dr.techbrotherz.womensafety.besafe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import dr.techbrotherz.womensafety.besafe.fb.AsyncFacebookRunner;
import dr.techbrotherz.womensafety.besafe.fb.BaseRequestListener;
import dr.techbrotherz.womensafety.besafe.fb.DialogError;
import dr.techbrotherz.womensafety.besafe.fb.Facebook;
import dr.techbrotherz.womensafety.besafe.fb.FacebookError;
import dr.techbrotherz.womensafety.besafe.fb.SessionStore;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FacebookShare {

	/**
	 * Passed to every Facebook object this class creates.
	 */
	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * Set true once the profile is saved after a login and false after a successful logout; being
	 * static, it is shared by every instance.
	 */
	public static boolean fbbtn_flag = false;
	Button fbStatusCheck;
	/**
	 * Reassigned at the start of most public methods; listeners and background threads read this
	 * field when they run, not the instance that was current when they started.
	 */
	private Facebook mFacebook;
	private View fbShareView = null;

	private Activity activity = null;
	ImageView imageview = null;
	EditText reviewEdit;
	SessionPrefs session = null;
	private String postId;
	/**
	 * One dialog for all operations; textMsg holds its message and is set before each show.
	 */
	private Dialog homeProgressDialog;
	private TextView textMsg;
	String commentText = null;
	/**
	 * Bound to the constructing thread's looper; request listeners post to it so that dismissing
	 * the dialog and showing toasts happen on that thread.
	 */
	private Handler mRunOnUi = new Handler();
	static String name = null;
	private String db_ID;
	private CheckBox mFacebookBtn;
	private CheckBox mFacebookCb;
	// A comment or share that waits for the login it started; FbLoginDialogListener sends it.
	private Runnable requestAfterLogin;

	/**
	 * These permissions are requested at login. The user may decline "email", so mFbHandler reads
	 * it with optString.
	 */
	private static final String[] PERMISSIONS = new String[] {
			"publish_stream", "read_stream", "offline_access", "email" };

	/**
	 * Builds the progress dialog once, with no title and a transparent window background, and
	 * opens SessionPrefs for the login status.
	 */
	public FacebookShare(Activity activity) {
		this.activity = activity;

		mFacebook = new Facebook(APP_ID);
		homeProgressDialog = new Dialog(activity);
		homeProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		homeProgressDialog.setContentView(R.layout.dialogwithprogress);
		homeProgressDialog
				.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		textMsg = (TextView) homeProgressDialog.findViewById(R.id.dailogtxt);
		textMsg.setText("Loading Feeds...");
		session = new SessionPrefs(activity);
	}

	/**
	 * Keeps the button so FbLoginDialogListener can set its text to "ON" after a login; a valid
	 * restored session only reads the saved first name, otherwise the login dialog opens.
	 */
	public void facebookLogin(Button fbStatus) {
		fbStatusCheck = fbStatus;
		mFacebook = new Facebook(APP_ID);
		// A new instance must be restored from SessionStore before isSessionValid can report the
		// saved login.
		SessionStore.restore(mFacebook, activity);
		if (mFacebook.isSessionValid())
			SessionStore.getFName(activity);
		else
			onFacebookClick();
	}

	/**
	 * Same as the button form, but fbStatusCheck keeps whatever it held before.
	 */
	public void facebookLogin() {
		mFacebook = new Facebook(APP_ID);
		SessionStore.restore(mFacebook, activity);
		if (mFacebook.isSessionValid())
			SessionStore.getFName(activity);
		else
			onFacebookClick();
	}

	/**
	 * The dialog is shown before the session check; with no valid session, onFacebookClick opens
	 * the login and the comment waits in requestAfterLogin until it succeeds.
	 */
	public void commentPostToFacebook(String postID, String comment_Text) {
		mFacebook = new Facebook(APP_ID);
		textMsg.setText("Commenting...");
		homeProgressDialog.show();

		SessionStore.restore(mFacebook, activity);
		if (mFacebook.isSessionValid())
			SessionStore.getFName(activity);
		else
			onFacebookClick();

		// Created from the same instance that onFacebookClick authorizes, so it is ready before
		// the login finishes.
		AsyncFacebookRunner mAsyncFbRunner = new AsyncFacebookRunner(mFacebook);
		commentText = comment_Text;
		// The graph path is the post id plus "/comments", for example "123_456/comments".
		// CommentPostListener dismisses the dialog.
		String graphPath = postID + "/comments";
		Bundle params = new Bundle();
		params.putString("message", commentText);
		postWhenLoggedIn(mAsyncFbRunner, graphPath, params, new CommentPostListener());
	}

	/**
	 * Posts at once with a valid session; otherwise the post waits for the login that the caller
	 * started, and FbLoginDialogListener sends it.
	 */
	private void postWhenLoggedIn(final AsyncFacebookRunner runner, final String graphPath,
			final Bundle params, final BaseRequestListener listener) {
		Runnable send = new Runnable() {
			public void run() {
				runner.request(graphPath, params, "POST", listener);
			}
		};
		// Only the latest waiting request is kept: a second call before the login completes
		// replaces the first.
		if (mFacebook.isSessionValid())
			send.run();
		else
			requestAfterLogin = send;
	}

	/**
	 * With a valid session the like is posted at once; otherwise postId stays in its field for
	 * FbLoginDialogListener_like, which posts the like after the login.
	 */
	public void likePostToFacebook(String postID, ImageView likeimage,
			String db_id) {

		mFacebook = new Facebook(APP_ID);
		imageview = likeimage;
		SessionStore.restore(mFacebook, activity);
		db_ID = db_id;
		postId = postID;
		if (mFacebook.isSessionValid()) {
			SessionStore.getFName(activity);
			textMsg.setText("Posting ...");
			homeProgressDialog.show();
			AsyncFacebookRunner mAsyncFbRunner = new AsyncFacebookRunner(
					mFacebook);
			// The post id plus "/likes", for example "123_456/likes"; the POST sends an empty
			// Bundle.
			String graphPath = postId + "/likes";
			Bundle params = new Bundle();

			mAsyncFbRunner.request(graphPath, params, "POST",
					new LikePostListener());
		} else {
			onFacebookClick_like();

		}
	}

	/**
	 * Every caller reaches this only with an invalid session, so from them the authorize branch
	 * runs; the valid-session branch asks for confirmation and then calls fbLogout.
	 */
	@SuppressWarnings("deprecation")
	private void onFacebookClick() {

		if (mFacebook.isSessionValid()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("Delete current Facebook connection?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									fbLogout();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();

			alert.show();
		} else {
			mFacebook.authorize(activity, PERMISSIONS, -1, new FbLoginDialogListener());
		}

	}

	/**
	 * As a side effect, mFacebook is replaced by the restored instance that later calls will use.
	 */
	public Boolean isfbLogin() {
		mFacebook = new Facebook(APP_ID);
		SessionStore.restore(mFacebook, activity);
		return mFacebook.isSessionValid();
	}

	/**
	 * Like onFacebookClick, except that a login completes through FbLoginDialogListener_like,
	 * which posts the like for postId.
	 */
	@SuppressWarnings("deprecation")
	private void onFacebookClick_like() {

		if (mFacebook.isSessionValid()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("Delete current Facebook connection?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									fbLogout();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();

			alert.show();
		} else {

			mFacebook.authorize(activity, PERMISSIONS, -1,
					new FbLoginDialogListener_like());
		}

	}

	/**
	 * On success this saves the session, sends a waiting comment or share, stores "FbStatus" as
	 * "login", then fetches the user's name. A failure or cancel drops the waiting request and
	 * closes its dialog.
	 */
	private final class FbLoginDialogListener implements Facebook.DialogListener {
		/**
		 * The session is saved before the waiting request runs, and requestAfterLogin is cleared
		 * afterwards so a later login does not send it again.
		 */
		public void onComplete(Bundle values) {
			SessionStore.save(mFacebook, activity);
			if (requestAfterLogin != null)
				requestAfterLogin.run();
			requestAfterLogin = null;
			if (fbStatusCheck != null)
				fbStatusCheck.setText("ON");

			session.setPreference("FbStatus", "login");

			getFbName();

		}

		public void onFacebookError(FacebookError error) {
			requestAfterLogin = null;
			homeProgressDialog.dismiss();
			Toast.makeText(activity, "Facebook connection failed",
					Toast.LENGTH_SHORT).show();
		}

		public void onError(DialogError error) {
			requestAfterLogin = null;
			homeProgressDialog.dismiss();
			Toast.makeText(activity, "Facebook connection failed",
					Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onCancel() {
			requestAfterLogin = null;
			homeProgressDialog.dismiss();
		}
	}

	/**
	 * After a login this posts the like for postId, then a feed post with an empty message through
	 * postToFacebook, then fetches the profile; each step resets the dialog text, so "Finalizing
	 * ..." from getFbName is the one left showing. On failure or cancel no dialog was open on this
	 * path, so a toast is all it shows.
	 */
	private final class FbLoginDialogListener_like implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
			SessionStore.save(mFacebook, activity);

			textMsg.setText("Posting ...");
			homeProgressDialog.show();
			AsyncFacebookRunner mAsyncFbRunner = new AsyncFacebookRunner(
					mFacebook);
			String graphPath = postId + "/likes";
			Bundle params = new Bundle();

			mAsyncFbRunner.request(graphPath, params, "POST",
					new LikePostListener());

			// Uses mFacebook, the instance just authorized, and adds the app's name, link and
			// description to the empty message.
			postToFacebook("");

			getFbName();

		}

		public void onFacebookError(FacebookError error) {
			Toast.makeText(activity, "Facebook connection failed",
					Toast.LENGTH_SHORT).show();
		}

		public void onError(DialogError error) {
			Toast.makeText(activity, "Facebook connection failed",
					Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onCancel() {
		}
	}

	// stores the name and id of the Fb user fetched by getFbName()
	private final Handler mFbHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				// The dialog is dismissed before parsing, so it closes even if a key is missing.
				// Without a name or id the exception is caught, nothing is saved, no toast is
				// shown and fbbtn_flag is left unchanged. A missing email is saved as absent.
				homeProgressDialog.dismiss();
				// what is 0 only when getFbName parsed the "me" reply as a JSON object, and
				// msg.obj then holds that object as text.
				if (msg.what == 0) {
					String fname = "";
					String response = (String) msg.obj;
					Log.e("JSON OBJECT--:", response);
					JSONObject json = new JSONObject(response);
					fname = json.getString("first_name");
					String userid = json.getString("id");
					String lname = json.getString("last_name");
					String email = json.optString("email", null);

					SessionStore.saveName(fname, lname, userid, email,activity);

					fbbtn_flag = true;

					Toast.makeText(activity,
							"Connected to Facebook as " + fname,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "Connected to Facebook",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Runs the blocking "me" request on a new thread. It sends what 0 with the reply re-serialized
	 * as JSON text, or what 1 with an empty string if the request fails; a reply that is not a
	 * JSON object fails the cast and also takes the what 1 path.
	 */
	private void getFbName() {
		textMsg.setText("Finalizing ...");
		homeProgressDialog.show();
		new Thread() {
			@Override
			public void run() {
				String name = "";
				int what = 1;
				try {
					String me = mFacebook.request("me");
					JSONObject jsonObj = (JSONObject) new JSONTokener(me)
							.nextValue();
					name = jsonObj.toString();
					what = 0;

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// mFbHandler handles the message on the thread that built this object, where the
				// dialog and toast can be touched.
				mFbHandler.sendMessage(mFbHandler.obtainMessage(what, name));
			}
		}.start();
	}

	/**
	 * The stored session is cleared before the network logout, so it is gone locally even when
	 * logout throws; the handler then reports what 0 as success or 1 as failure.
	 */
	private void fbLogout() {

		textMsg.setText("Disconnecting from Facebook");
		homeProgressDialog.show();
		new Thread() {
			@Override
			public void run() {
				SessionStore.clear(activity);
				int what = 1;
				try {
					mFacebook.logout(activity);
					what = 0;

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				mHandler.sendMessage(mHandler.obtainMessage(what));
			}
		}.start();
	}

	/**
	 * Only a successful logout resets fbbtn_flag; after a failed one it keeps its value even
	 * though SessionStore was already cleared.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			homeProgressDialog.dismiss();
			if (msg.what == 1) {
				Toast.makeText(activity, "Facebook logout failed",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "Disconnected from Facebook",
						Toast.LENGTH_SHORT).show();
				fbbtn_flag = false;
			}
		}
	};

	/**
	 * A reply counts as posted only if it is JSON with an "id". Any other reply shows "FB Error".
	 * The post to mRunOnUi moves the toast onto the constructing thread and closes the dialog.
	 */
	private final class WallPostListener extends BaseRequestListener {
		public void onComplete(final String response) {
			mRunOnUi.post(new Runnable() {

				@Override
				public void run() {
					homeProgressDialog.dismiss();
					try {

						Log.e("response", response);
						try {
							JSONObject json = new JSONObject(response);
							// getString throws JSONException when "id" is missing, which leads to
							// the "FB Error" toast.
							json.getString("id");
							Toast.makeText(activity,
									"Posted on Facebook Successfully",
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							Toast.makeText(activity, "FB Error",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}
	}

	/**
	 * As for a post, a comment counts as made only if the reply has an "id".
	 */
	private final class CommentPostListener extends BaseRequestListener {
		public void onComplete(final String response) {
			mRunOnUi.post(new Runnable() {

				@Override
				public void run() {
					homeProgressDialog.dismiss();
					try {
						new JSONObject(response).getString("id");
						Toast.makeText(activity, "Commented Successfully",
								Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						Toast.makeText(activity, "FB Error",
								Toast.LENGTH_SHORT).show();
					}

					// Reloads the saved session into whichever instance mFacebook holds when the
					// reply arrives.
					SessionStore.restore(mFacebook, activity);

				}
			});

		}
	}

	/**
	 * Only closes the dialog; the reply is not checked, so neither success nor failure is shown.
	 */
	private final class LikePostListener extends BaseRequestListener {
		public void onComplete(final String response) {
			mRunOnUi.post(new Runnable() {

				@Override
				public void run() {
					homeProgressDialog.dismiss();

				}
			});

		}
	}

	/**
	 * post to Facebook
	 * 
	 * @param status
	 *            - to post on face book status
	 */

	public void postToFacebook(String status) {
		// Posts to the user's own feed with mFacebook as it stands and no session check, so the
		// caller must have logged in first.
		try {
			session = new SessionPrefs(activity);
			textMsg.setText("Posting ...");
			homeProgressDialog.show();
			AsyncFacebookRunner mAsyncFbRunner = new AsyncFacebookRunner(
					mFacebook);
			Bundle params = new Bundle();

			params.putString("message", status);
			params.putString("name",
					activity.getResources().getString(R.string.app_name));
			params.putString("caption", "");
			params.putString("link",
					activity.getResources().getString(R.string.link));
			params.putString("description",
					"Using the Android based 'Be Safe' Application \n"
							+ "Developed by ExampleDevs.");
			params.putString("picture", "http://www.girlsfightback.com/wp-content/uploads/2013/09/girls-fight-back-logo-shop.png");

			// WallPostListener dismisses the dialog and reports whether the reply held an id.
			mAsyncFbRunner.request("me/feed", params, "POST",
					new WallPostListener());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * fbShareDetails must hold name, caption, link, description and picture. A missing key makes
	 * toString throw a NullPointerException. The catch below swallows it and nothing is posted.
	 * Without a valid session the post waits for the login started here.
	 */
	public void postShareToFacebook(String status, HashMap<String, String> fbShareDetails) {
		try {
			mFacebook = new Facebook(APP_ID);
			SessionStore.restore(mFacebook, activity);
			if (mFacebook.isSessionValid())
				SessionStore.getFName(activity);
			else
				onFacebookClick();
			// Created from the restored instance, which onFacebookClick authorizes when the
			// session is invalid.
			AsyncFacebookRunner mAsyncFbRunner = new AsyncFacebookRunner(mFacebook);
			
			Bundle params = new Bundle();

			params.putString("message", status);
			params.putString("name",
					fbShareDetails.get("name").toString());
			params.putString("caption", fbShareDetails.get("caption").toString());
			params.putString("link",
					fbShareDetails.get("link").toString());
			params.putString("description",
					fbShareDetails.get("description").toString());
			params.putString("picture", fbShareDetails.get("picture").toString());

			// A share that waits is sent from FbLoginDialogListener.onComplete, before the profile
			// fetch shows its "Finalizing ..." dialog.
			postWhenLoggedIn(mAsyncFbRunner, "me/feed", params, new WallPostListener());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
