/*
 * Base activity that gives screens a tiled action bar background and an always-visible overflow
 * submenu with four entries. A tap is routed by the item's title to a share, an external app link
 * or the feedback screen.
 */
package dr.techbrotherz.womensafety.besafe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import dr.techbrotherz.womensafety.besafe.detectinternetconnection.CommonData;

public class FragmentActionBarActivity extends SherlockFragmentActivity {
	Context context;

	/**
	 * context is set here, so onOptionsItemSelected relies on the menu having been created first.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		context = this;

		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.top);
		BitmapDrawable background = new BitmapDrawable(bitmap);
		// Only the horizontal tile mode is set, so the image repeats across the width of the bar.
		background.setTileModeX(Shader.TileMode.REPEAT);
		getSupportActionBar().setBackgroundDrawable(background);

		SubMenu subMenu = menu.addSubMenu("Overflow Item");
		subMenu.add("Share App");
		subMenu.add("More Apps");
		subMenu.add("Rate us");
		subMenu.add("Feedback");
		MenuItem subMenuItem = subMenu.getItem();
		subMenuItem.setIcon(R.drawable.ic_action_overflow);
		// The submenu's own item is the icon shown in the bar, and it is always shown as an
		// action.
		subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
			// Items are matched by title, ignoring case, so a title changed in onCreateOptionsMenu
			// needs the same change here; "Rate us" opens the share link through forwardToApps.
			if ("Share App".equalsIgnoreCase(item.getTitle() + ""))
				CommonData.shareMessage(context, getResources().getString(R.string.appShareLink));
			else if ("More Apps".equalsIgnoreCase(item.getTitle() + ""))
				CommonData.forwardToApps(context, getResources().getString(R.string.moreAppsLink));
			else if ("Rate us".equalsIgnoreCase(item.getTitle() + ""))
				CommonData.forwardToApps(context, getResources().getString(R.string.appShareLink));
			else if ("Feedback".equalsIgnoreCase(item.getTitle() + ""))
			{
				startActivity(new Intent(context, FeedbackForm.class));
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		
		// Returns true for every item, including the submenu itself and any title that matches
		// nothing.
		return true;
	}

}
