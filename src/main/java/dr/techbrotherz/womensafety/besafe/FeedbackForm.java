/*
 * Turns the typed feedback into a mail. Send trims the field, and a non-empty result becomes the
 * body of a mailto intent whose address and subject come from string resources.
 */
package dr.techbrotherz.womensafety.besafe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Feedback screen. Send hands the typed text to an e-mail app; an empty field sends nothing.
 */
public class FeedbackForm extends ActionBarActivity {
	private EditText et_feedback;
	private Button btnSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_form);
		et_feedback = (EditText) findViewById(R.id.et_feedback);
		btnSend = (Button) findViewById(R.id.btnSend);

		btnSend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming first makes a field of only spaces count as empty, and the trimmed text
				// is also what the mail body gets.
				String text = et_feedback.getText().toString().trim();
				if ("".equals(text)) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.feedback_empty),
							Toast.LENGTH_SHORT).show();
				} else {
					// ACTION_SENDTO with a mailto: URI is answered by mail apps, so the address
					// goes inside the URI rather than in an extra.
					Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"
							+ getResources().getString(R.string.feedback_email)));
					mail.putExtra(Intent.EXTRA_SUBJECT,
							getResources().getString(R.string.feedback_subject));
					mail.putExtra(Intent.EXTRA_TEXT, text);
					startActivity(mail);
				}
			}
		});
	}
}
