/*
 * Base activity that gives its subclasses a shared action bar: it tints the bar, builds one
 * overflow submenu of four text items, and handles a tap on an item by matching its title. Share
 * App, More Apps and Rate us open links through CommonData helpers, and Feedback starts
 * FeedbackForm with a slide transition. The context field is set only when the menu is created, so
 * the selection handler relies on onCreateOptionsMenu having run first.
 */
package dr.techbrotherz.womensafety.besafe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import dr.techbrotherz.womensafety.besafe.detectinternetconnection.CommonData;

public class ActionBarActivity extends SherlockActivity {
	Context context;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		context = this;
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8997cf")));
		SubMenu submnu = menu.addSubMenu("Overflow Item");
		submnu.add("Share App");
		submnu.add("More Apps");
		submnu.add("Rate us");
		submnu.add("Feedback");
		// getItem returns the entry that stands for the submenu in the parent menu, and the icon
		// and show-as-action flags below make it an always-visible overflow button.
		MenuItem item = submnu.getItem();

		item.setIcon(R.drawable.ic_action_overflow);
		item.setShowAsAction(
				MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The items have no ids, so each one is identified by a case-insensitive title match, and
		// a label changed above must also be changed here or that item stops working. The "" +
		// prefix turns a null title into "null" instead of throwing.
		if ("Share App".equalsIgnoreCase("" + item.getTitle())) {
			CommonData.shareMessage(context, getResources().getString(R.string.appShareLink));
		} else if ("More Apps".equalsIgnoreCase("" + item.getTitle())) {
			CommonData.forwardToApps(context, getResources().getString(R.string.moreAppsLink));
		} else if ("Rate us".equalsIgnoreCase("" + item.getTitle())) {
			CommonData.forwardToApps(context, getResources().getString(R.string.appShareLink));
		} else if ("Feedback".equalsIgnoreCase("" + item.getTitle())) {
			startActivity(new Intent(context, FeedbackForm.class));
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}

		// Reports every selection as handled, including titles that match none of the four
		// branches.
		return true;
	}

}
