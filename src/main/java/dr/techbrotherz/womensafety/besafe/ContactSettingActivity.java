/*
 * Manages four emergency-contact slots on a settings screen, each a button plus a label, backed by
 * database rows keyed by slot number 1 to 4. onCreate binds the views to static fields and builds
 * the quick-action popup. It then calls isContactExists for each slot, so the labels and button
 * images show what is stored. Tapping a slot stores its number in the static BUTTON_POSITION,
 * which the popup handlers, dialogs and database writes read afterwards. A filled slot opens the
 * popup; an empty one launches ContactActivity. isContactExists also copies the last name and
 * number it reads into Appconstant, and the update dialog prefills its fields from there.
 */
package dr.techbrotherz.womensafety.besafe;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.maps.GeoPoint;

import dr.techbrotherz.womensafety.besafe.quickactionview.ActionItem;
import dr.techbrotherz.womensafety.besafe.quickactionview.QuickAction;

import java.util.ArrayList;

public class ContactSettingActivity extends ActionBarActivity {
	public int PICK_CONTACT = 1;
	/**
	 * Static, so each onCreate overwrites them with the current screen's views; the dialog
	 * callbacks and DisplayContactInfo reach the labels through these fields.
	 */
	public static TextView contact1, contact2, contact3, contact4;
	Thread t = null;

	private int k = 0;

	public int REQ_ADDCONTACT = 1;
	public boolean flag_isvisible = false;

	public static Button btn_addcontact1, btn_addcontact2, btn_addcontact3,
			btn_addcontact4;
	DBAdapter db;
	Dialog setting_dialog;
	EditText et_name, et_phno;

	GeoPoint p;

	private QuickAction mQuickAction;
	// Constant values defined for Quickaction view items
	private static final int ID_ADD = 1;
	private static final int ID_UPDATE = 2;
	private static final int ID_DELETE = 3;

	/**
	 * Hold the trimmed input of the most recent Save or Update press.
	 */
	public static String name, phno;
	private SessionPrefs sessionObj = null;
	/**
	 * Slot (1 to 4) of the last tapped button, 0 until a tap happens; every popup and dialog
	 * handler reads it when it runs, not when it was opened.
	 */
	private static int BUTTON_POSITION = 0;

	private FacebookShare mfacebook;
	private boolean flag = false;
	private AdView adView1;
	private String tempmsg;
	private String LocAddress = "";

	/**
	 * The home arrow closes the screen with a slide transition; true is returned for every item,
	 * so the menu event always counts as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case android.R.id.home:
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

			finish();
			break;
		}
		return true;
	}

	/**
	 * Called when the activity is first created. *
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		db = new DBAdapter(this);

		btn_addcontact1 = (Button) findViewById(R.id.btn_addcontact11);
		btn_addcontact2 = (Button) findViewById(R.id.btn_addcontact22);
		btn_addcontact3 = (Button) findViewById(R.id.btn_addcontact33);
		btn_addcontact4 = (Button) findViewById(R.id.btn_addcontact44);
		contact1 = (TextView) findViewById(R.id.contact_1);
		contact2 = (TextView) findViewById(R.id.contact_2);
		contact3 = (TextView) findViewById(R.id.contact_3);
		contact4 = (TextView) findViewById(R.id.contact_4);

		sessionObj = new SessionPrefs(this);

		initActionView();

		// Each call queries that slot's row and, when found, sets the button to the added image
		// and the label to the stored name; the returned flag is not needed here.
		isContactExists(1);
		isContactExists(2);
		isContactExists(3);
		isContactExists(4);
		// Loads a banner ad into the bottom AdView with a default request.
		adView1 = (AdView) findViewById(R.id.ad_main_bottom);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		adView1.loadAd(adRequest2);
		// set the respective actions...
		btn_addcontact1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The slot number is stored before the check, because isContactExists and the
				// later popup and dialog handlers all read it.
				BUTTON_POSITION = 1;
				// A filled slot opens the quick-action popup anchored at the tapped button; an
				// empty one goes straight to showOption(false), which starts ContactActivity for
				// this slot.
				if (isContactExists(BUTTON_POSITION))
					mQuickAction.show(v);
				else
					showOption(false);

			}
		});

		btn_addcontact2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BUTTON_POSITION = 2;
				if (isContactExists(BUTTON_POSITION))
					mQuickAction.show(v);
				else
					showOption(false);
			}
		});

		btn_addcontact3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BUTTON_POSITION = 3;
				if (isContactExists(BUTTON_POSITION))
					mQuickAction.show(v);
				else
					showOption(false);
			}
		});

		btn_addcontact4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BUTTON_POSITION = 4;
				if (isContactExists(BUTTON_POSITION))
					mQuickAction.show(v);
				else
					showOption(false);
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/*
	 * This method will initiate quick-action view and its items...
	 */
	public void initActionView() {
		// Three popup entries whose ids route to the add, update and delete branches of
		// onItemClick.
		ActionItem addItem = new ActionItem(ID_ADD, "NEW", getResources()
				.getDrawable(R.drawable.change_user));
		ActionItem updateItem = new ActionItem(ID_UPDATE, "UPDATE",
				getResources().getDrawable(R.drawable.edit_user));
		ActionItem deleteItem = new ActionItem(ID_DELETE, "DELETE",
				getResources().getDrawable(R.drawable.remove_user));

		deleteItem.setSticky(true);

		mQuickAction = new QuickAction(this);

		mQuickAction.addActionItem(addItem);
		mQuickAction.addActionItem(updateItem);
		mQuickAction.addActionItem(deleteItem);

		// setup the action item click listener
		mQuickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction quickAction, int pos,
							int actionId) {
						quickAction.getActionItem(pos);

						// NEW starts ContactActivity for the current slot with flag_contact_update
						// set to true, replacing the slot's contact.
						if (actionId == ID_ADD) {
							replaceContact();
						} else if (actionId == ID_UPDATE) {

							// Re-querying the slot refreshes Appconstant.apc_name and apc_phno,
							// which the update dialog uses to prefill its fields; the popup only
							// opens for filled slots, so the found branch normally runs here.
							isContactExists(BUTTON_POSITION);

							showAddContactDialog(true);

						} else if (actionId == ID_DELETE) {
							// Existence is checked again before the delete confirmation; if the
							// row is gone, only a toast is shown.
							if (isContactExists(BUTTON_POSITION))
								showOption(true);
							else
								Toast.makeText(getApplicationContext(),
										"Contact Not Added...",
										Toast.LENGTH_SHORT).show();
						}
					}

				});

		mQuickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});

	}

	/**
	 * Builds one of two dialogs over the same layout. With true, the fields are prefilled from
	 * Appconstant and Update rewrites the slot's row. With false, the fields start empty, and Save
	 * inserts a row and refreshes the slot's label and button.
	 */
	public void showAddContactDialog(boolean flag) {
		if (flag) {
			AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);

			alertdialog.setTitle("Update Existing Contact");

			LayoutInflater lay = (LayoutInflater) this.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View view = lay.inflate(R.layout.dialog_addcontact, null);

			et_name = (EditText) view.findViewById(R.id.tx_cname);
			et_phno = (EditText) view.findViewById(R.id.tx_cphno);
			// The prefill depends on the isContactExists call made just before this dialog opens.
			et_name.setText(Appconstant.apc_name);
			et_phno.setText(Appconstant.apc_phno);

			alertdialog.setPositiveButton("Update",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {

								// Input is trimmed, so a name or number of only spaces fails the
								// check below.
								name = et_name.getText().toString().trim();
								phno = et_phno.getText().toString().trim();
								// both name and number must be filled in
								if (phno.length() != 0 && name.length() != 0) {

									Log.v("Values Received::",
											name + "" + phno + "");

									db.open();
									// The row key is the slot number; for example, the third
									// button updates row 3.
									db.updateContacts(BUTTON_POSITION, name,
											phno);
									db.close();

									Toast.makeText(
											ContactSettingActivity.this,
											"Contact Updated Successfully !",
											Toast.LENGTH_SHORT).show();
									dialog.cancel();
								} else {
									// AlertDialog closes the input dialog on any button press, so
									// after this warning the user has to open the dialog again.
									AlertDialog.Builder alert = new AlertDialog.Builder(
											ContactSettingActivity.this);
									alert.setTitle("Invalid !");

									alert.setMessage("Please Enter Valid Information");

									alert.setPositiveButton("OK", null);
									alert.show();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Log.v("exception", "" + e.toString());
							}
						}
					});

			alertdialog.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			alertdialog.setView(view);
			alertdialog.show();
		} else if (!flag) {
			AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);

			alertdialog.setTitle("Add New Contact");

			LayoutInflater lay = (LayoutInflater) this.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View view = lay.inflate(R.layout.dialog_addcontact, null);

			alertdialog.setPositiveButton("Save",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								// The fields are looked up from the inflated view captured as
								// final, at click time.
								et_name = (EditText) view
										.findViewById(R.id.tx_cname);
								et_phno = (EditText) view
										.findViewById(R.id.tx_cphno);
								name = et_name.getText().toString().trim();
								phno = et_phno.getText().toString().trim();
								// both name and number must be filled in
								if (phno.length() != 0 && name.length() != 0) {

									Log.v("Values Received::",
											name + "" + phno + "");

									db.open();
									// Inserts the row under the slot number as its key.
									db.insert(BUTTON_POSITION, name, phno);
									db.close();
									Toast.makeText(ContactSettingActivity.this,
											"Contact Saved Successfully",
											Toast.LENGTH_SHORT).show();
									dialog.cancel();
									// Shows the saved name on the matching label and switches its
									// button to the added image; a BUTTON_POSITION outside 1 to 4
									// matches no case, so nothing on screen changes.
									switch (BUTTON_POSITION) {
									case 1:
										contact1.setText("" + name);
										btn_addcontact1
												.setBackgroundResource(R.drawable.added);
										break;

									case 2:
										contact2.setText("" + name);
										btn_addcontact2
												.setBackgroundResource(R.drawable.added);
										break;
									case 3:
										contact3.setText("" + name);
										btn_addcontact3
												.setBackgroundResource(R.drawable.added);
										break;

									case 4:
										contact4.setText("" + name);
										btn_addcontact4
												.setBackgroundResource(R.drawable.added);
										break;

									}
								} else {
									AlertDialog.Builder alert = new AlertDialog.Builder(
											ContactSettingActivity.this);
									alert.setTitle("Invalid !");

									alert.setMessage("Please Enter Valid Information");

									alert.setPositiveButton("OK", null);
									alert.show();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Log.v("exception", "" + e.toString());
							}
						}
					});
			alertdialog.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			alertdialog.setView(view);
			alertdialog.show();
		}
	}

	/**
	 * Looks up one slot's row and returns true only when exactly one row comes back, painting that
	 * slot through DisplayContactInfo. Otherwise it returns false and walks every emergency-info
	 * row, leaving Appconstant holding the last row's name and number.
	 */
	public boolean isContactExists(int btn_position) {
		boolean isValid = false;
		db.open();
		Cursor c = db.getParicularRecordFromContacts(btn_position);
		int cnt = c.getCount();
		db.close();
		// Any count other than 1, whether 0 or several, is treated as not found.
		if (cnt == 1) // record found...
		{
			Log.e(" record found::", "" + btn_position
					+ "isContactExists returning true");
			// allow Update and Delete option
			isValid = true;

			DisplayContactInfo(c, btn_position);
		} else {
			db.open();
			Cursor cc = db.getAllRecordsFromEmergencyInfo();

			if (cc.moveToFirst()) {

				// Each pass overwrites Appconstant, so the last row wins; with three rows, the
				// third row's values remain.
				do {
					Appconstant.apc_name = cc.getString(1);
					Appconstant.apc_phno = cc.getString(2);

					Log.v("ContactInfo::", "id:" + cc.getString(0) + "name:"
							+ cc.getString(1) + "phno:" + cc.getString(2));
				} while (cc.moveToNext());
			}
			cc.close();
			db.close();
			Log.e("No recordsfound::", "" + btn_position
					+ "isContactExists returning false");
		}
		// c is closed here on both paths, after DisplayContactInfo has read it.
		c.close();
		return isValid;
	}

	/*
	 * This method will display Emergency information of only specific row
	 */
	public void DisplayContactInfo(Cursor c, int row_id) {
		if (c.moveToFirst()) {

			do {
				Appconstant.apc_name = c.getString(1);
				Appconstant.apc_phno = c.getString(2);

				Log.v("ContactInfo::", "id:" + c.getString(0) + "name:"
						+ c.getString(1) + "phno:" + c.getString(2));

				if (row_id == 1) {
					// this will update the button image....
					btn_addcontact1.setBackgroundResource(R.drawable.added);
					contact1.setText("" + Appconstant.apc_name);

				} else if (row_id == 2) {
					btn_addcontact2.setBackgroundResource(R.drawable.added);
					contact2.setText("" + Appconstant.apc_name);
				} else if (row_id == 3) {
					btn_addcontact3.setBackgroundResource(R.drawable.added);
					contact3.setText("" + Appconstant.apc_name);
				} else if (row_id == 4) {
					btn_addcontact4.setBackgroundResource(R.drawable.added);
					contact4.setText("" + Appconstant.apc_name);
				}
			} while (c.moveToNext());
		}
	}

	/**
	 * With false, starts ContactActivity for the current slot with flag_contact_update false,
	 * which adds a new contact. With true, asks for confirmation before deleting the slot's row.
	 */
	public void showOption(boolean flag) {

		if (!flag) {
			Log.v("In ShowOption::", "in ShowOPtion flag1=false");
			Intent intent = new Intent(this, ContactActivity.class);

			intent.putExtra("whichIntent", 1);
			intent.putExtra("row_id", BUTTON_POSITION);
			intent.putExtra("flag_contact_update", false);

			startActivity(intent);
		} else {
			if (flag) {
				AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);

				alertdialog.setTitle("Alert !");
				alertdialog
						.setMessage("What do you want to do ?");

				alertdialog.setPositiveButton("Delete",
						new DialogInterface.OnClickListener() {
							@SuppressWarnings("deprecation")
							@Override
							public void onClick(DialogInterface dialog,
									int which) {// Code for Deleting Contact
								try {
									db.open();
									// The boolean result decides the outcome. On success, the
									// slot's button goes back to the adduser image, the label
									// resets to "Contact N" and the popup is dismissed. On
									// failure, only a toast appears.
									boolean deleted = db.deleteContacts(BUTTON_POSITION);
									Log.e("val", "" + deleted);
									db.close();
									// One case per slot; a value outside 1 to 4 shows nothing
									// after the delete call.
									switch (BUTTON_POSITION) {
									case 1:
										if (deleted) {
											btn_addcontact1
													.setBackgroundResource(R.drawable.adduser);
											contact1.setText("Contact 1");
											mQuickAction.dismiss();
											Toast.makeText(
													getApplicationContext(),
													"Contact Removed Successfully",
													Toast.LENGTH_LONG).show();
										} else {
											Toast.makeText(
													getApplicationContext(),
													"Contact Not Removed",
													Toast.LENGTH_LONG).show();
										}
										break;
									case 2:
										if (deleted) {
											btn_addcontact2
													.setBackgroundResource(R.drawable.adduser);
											contact2.setText("Contact 2");
											mQuickAction.dismiss();
											Toast.makeText(
													getApplicationContext(),
													"Contact Removed Successfully",
													Toast.LENGTH_LONG).show();
										} else {
											Toast.makeText(
													getApplicationContext(),
													"Contact Not Removed",
													Toast.LENGTH_LONG).show();
										}
										break;
									case 3:
										if (deleted) {
											btn_addcontact3
													.setBackgroundResource(R.drawable.adduser);
											contact3.setText("Contact 3");
											mQuickAction.dismiss();
											Toast.makeText(
													getApplicationContext(),
													"Contact Removed Successfully",
													Toast.LENGTH_LONG).show();
										} else {
											Toast.makeText(
													getApplicationContext(),
													"Contact Not Removed",
													Toast.LENGTH_LONG).show();
										}
										break;
									case 4:
										if (deleted) {
											btn_addcontact4
													.setBackgroundResource(R.drawable.adduser);
											contact4.setText("Contact 4");
											mQuickAction.dismiss();
											Toast.makeText(
													getApplicationContext(),
													"Contact Removed Successfully",
													Toast.LENGTH_LONG).show();
										} else {
											Toast.makeText(
													getApplicationContext(),
													"Contact Not Removed",
													Toast.LENGTH_LONG).show();
										}
										break;

									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
				alertdialog.setNegativeButton("No",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
							}
						});
				alertdialog.show();
			}
		}
	}

	/*
	 * This method will replace contacts card with needed values...
	 */
	public void replaceContact() {

		Intent intent = new Intent(ContactSettingActivity.this,
				ContactActivity.class);
		intent.putExtra("whichIntent", 1);
		intent.putExtra("row_id", BUTTON_POSITION);
		intent.putExtra("flag_contact_update", true);

		startActivity(intent);
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}

	/*
	 * This method will return true if at least 1 contact exists.
	 */
	public boolean isAtleastOneContactExist() {
		boolean isValid = false;
		db.open();
		Cursor c = db.getAllRecordsFromContacts();
		int cnt = c.getCount();
		c.close();
		db.close();
		if (cnt >= 1) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Returns column 2, the phone number, of every contact row in cursor order. With no rows, the
	 * result is an empty array, not null.
	 */
	public String[] getEmergencyContacts() {
		ArrayList<String> nameColumn, phoneNoColumn;
		String[] cnts;

		phoneNoColumn = new ArrayList<String>();
		nameColumn = new ArrayList<String>();

		db.open();
		Cursor c = db.getAllRecordsFromContacts();
		int cnt = c.getCount();

		if (cnt == 0) {
			Log.e("Contact number empty::", "no contacts");
		} else {

			if (c.moveToFirst()) {

				do {

					// Read phone number column value...
					phoneNoColumn.add(c.getString(2));
					// Read name column value
					nameColumn.add(c.getString(1));
				} while (c.moveToNext());
			}
		}
		// The array is sized to the list, so it holds exactly the collected numbers.
		cnts = phoneNoColumn.toArray(new String[phoneNoColumn.size()]);
		c.close();
		db.close();
		return cnts;
	}

	/**
	 * The slide transition is set after the default back handling finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
