/*
 * Fills one list view with the safety_tips_list strings through a stock ArrayAdapter, one
 * simple_list_item_1 row per tip in array order, so the tips change with the resource and not with
 * this code.
 */
package dr.techbrotherz.womensafety.besafe;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the safety tips kept in the safety_tips_list string array.
 */
public class SafetyTips extends ActionBarActivity {
	private ListView lv_tips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safety_tips);
		lv_tips = (ListView) findViewById(R.id.LV_SafetyTips);
		lv_tips.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, getResources()
						.getStringArray(R.array.safety_tips_list)));
	}
}
