package dr.techbrotherz.womensafety.besafe;

import android.os.Bundle;

/**
 * Shows how to use the app; the text is the how_to_use_text string of the layout.
 */
public class HowToUse extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.how_to_use);
	}
}
