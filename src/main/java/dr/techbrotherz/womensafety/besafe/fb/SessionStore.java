/*
 * Keeps a Facebook session and basic profile fields in one private SharedPreferences file, using
 * static methods only. save and restore move the access token and its expiry between a Facebook
 * object and the file. saveName and the four getters do the same for first name, last name, id and
 * email. clear wipes the whole file, removing the session and the profile together.
 */
package dr.techbrotherz.womensafety.besafe.fb;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionStore {

	 private static final String TOKEN = "access_token";
	    private static final String EXPIRES = "expires_in";
	    private static final String KEY = "facebook-session";
	    private static final String FNAME = "fb_fname";
	    private static final String LNAME = "fb_lname";
	    private static final String FB_ID = "fb_id";
	    private static final String EMAIL = "fb_email";
	 
	    /**
	     * commit writes synchronously and returns whether the write succeeded, and save passes
	     * that result back to the caller.
	     */
	    public static boolean save(Facebook session, Context context) {
	        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
	        editor.putString(TOKEN, session.getAccessToken());
	        editor.putLong(EXPIRES, session.getAccessExpires());
	        return editor.commit();
	    }
	 
	    /**
	     * When nothing is saved, the token becomes null and the expiry 0, and the result is
	     * whatever isSessionValid reports for that state.
	     */
	    public static boolean restore(Facebook mFacebook, Context context) {
	        SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
	        mFacebook.setAccessToken(savedSession.getString(TOKEN, null));
	        mFacebook.setAccessExpires(savedSession.getLong(EXPIRES, 0));
	        return mFacebook.isSessionValid();
	    }
	    
	    /**
	     * Profile fields share the session file, so clear removes them along with the token.
	     */
	    public static boolean saveName(String fname, String lname, String fb_id, String email, Context context) {
	        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
	        editor.putString(FNAME, fname);
	        editor.putString(LNAME, lname);
	        editor.putString(FB_ID, fb_id);
	        editor.putString(EMAIL, email);
	        return editor.commit();
	    }
	    
	    /**
	     * Each getter returns "Unknown" when its field was never saved or has been cleared.
	     */
	    public static String getFName(Context context) {
	        return context.getSharedPreferences(KEY, Context.MODE_PRIVATE).getString(FNAME, "Unknown");
	    }
	    public static String getLName(Context context) {
	        return context.getSharedPreferences(KEY, Context.MODE_PRIVATE).getString(LNAME, "Unknown");
	    }
	    public static String getFbid(Context context) {
	        return context.getSharedPreferences(KEY, Context.MODE_PRIVATE).getString(FB_ID, "Unknown");
	    }
	    public static String getEmail(Context context) {
	        return context.getSharedPreferences(KEY, Context.MODE_PRIVATE).getString(EMAIL, "Unknown");
	    }
	 
	    /**
	     * Every key in the file is removed, so a later restore sees no token and the getters fall
	     * back to "Unknown".
	     */
	    public static void clear(Context context) {
	        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
	        editor.clear();
	        editor.commit();
	    }
}
