/*
 * Lets the user pick a phone contact for one of four numbered contact slots and saves it. onCreate
 * reads a mode value, an update flag and a slot number from the launching intent, then opens the
 * system contact picker. onActivityResult looks up the picked contact's name and first phone
 * number and inserts or updates that slot through DBAdapter. It then shows the name on static
 * views of ContactSettingActivity. The choice between insert and update rests on the static
 * Appconstant.flag_update, which is raised here in update mode and cleared in onDestroy.
 */
package dr.techbrotherz.womensafety.besafe;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.Toast;

public class ContactActivity extends Activity{

	public boolean flag_contact_update;
	long row_id;
	
	
	
	String cphno="";
	String cname="";
	DBAdapter db;
	
	int whichIntent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db=new DBAdapter(this);
		
		Intent receivedIntent=getIntent();
		whichIntent=receivedIntent.getIntExtra("whichIntent", 0);
		flag_contact_update=receivedIntent.getBooleanExtra("flag_contact_update", false);
		Intent pick;
		// The default of 5 matches none of the slot cases below, so a missing extra still saves a
		// row but changes no view.
		row_id=receivedIntent.getIntExtra("row_id", 5);
		Log.e("whichIntent Value :: ", "value :"+whichIntent+"flag_contact_update="+flag_contact_update+"id="+row_id);
		if(!flag_contact_update)
		{
			// Only mode 1 opens the picker. Mode 2 finishes at once, and any other value shows a
			// toast but leaves this activity open with nothing started.
			switch (whichIntent)
			{
			case 1:
				pick = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				// This extra goes to the picker, but onActivityResult reads
				// Appconstant.flag_update instead, so insert mode depends on that flag still being
				// false.
				pick.putExtra("flag_update", false);
				startActivityForResult(pick, 1);
				Log.e("contact should not update i.e. false", " valueof flag_contact_update "+flag_contact_update);
				break;
				
			case 2:
				Toast.makeText(this,"Under Implementation..", Toast.LENGTH_SHORT).show();
				finish();
				break;
				
			default:
			Toast.makeText(this,"Something Wrong going on..", Toast.LENGTH_SHORT).show();
			
				break;
			}
			
		}	
		else if(flag_contact_update)
		{
			switch (whichIntent)
			{
			case 1:
				pick = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		    	// The flag is set before the picker starts so that the later onActivityResult
		    	// takes the update branch.
		    	Appconstant.flag_update=true;
				startActivityForResult(pick.putExtra("row_id", row_id),1); break;
			case 2:
				Toast.makeText(this,"Under Implementation..", Toast.LENGTH_SHORT).show();
				finish();
				break;
				
			default:
			Toast.makeText(this,"Something Wrong going on..", Toast.LENGTH_SHORT).show();
				break;
			}
			
		}	
			
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		try
		{
		// The slot number is read again from the launching intent, with the same extra and default
		// as row_id.
		int rid=this.getIntent().getIntExtra("row_id", 5);
		Log.v("OnActivityResult flag_update= ", " value="+Appconstant.flag_update+"row_id="+rid);
		// A cancel also reaches the else below, because that else pairs only with the RESULT_OK
		// check, so "Contact not added" is shown as well.
		if (requestCode == 1 && resultCode == RESULT_CANCELED) {
            // Contact picker was cancelled
			finish();
        }
        if (requestCode == 1 && resultCode == RESULT_OK) 
        {
        	Log.e("ContactsActivityResult ", "ok");            
            Uri contactData = data.getData();
            Cursor c =  managedQuery(contactData, null, null, null, null);
            if (c.moveToFirst()) 
            {
            	int id = c.getInt(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
		      	cname= c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
		        String hasPhone =c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
		        Log.e("data::", "id="+id + "cname="+cname + "hasphone="+hasPhone);
                // HAS_PHONE_NUMBER is compared as text, and a contact without a number is
                // rejected.
                if(hasPhone.equalsIgnoreCase("0"))
                {
                	Toast.makeText(this, "Please add phonebook contacts only !", Toast.LENGTH_SHORT).show();
					Log.e("ALERT::", "Please add phonebook contacts only !");
					finish();
                }
                else if(hasPhone.equalsIgnoreCase("1"))
                {
                	// Only the first phone row is used.
                	Cursor phones =getContentResolver().query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                    phones.moveToFirst();
                    cphno=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phones.close();
					
					Log.e("Values Received::", cname+cphno);
					// The database is opened just for this one write and closed after either
					// branch.
					db.open();
					if(Appconstant.flag_update)
					{
						try
						{
							db.updateContacts(rid,cname, cphno);
						}

						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						try
						{
							db.insert(rid,cname, cphno);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}	
					db.close();
					// Slots 1 to 4 map to fixed buttons and labels. For example, rid 3 marks
					// btn_addcontact3 as added and writes the name into contact3.
					if(rid<=4)
					{
						switch (rid) {
						case 1:
							ContactSettingActivity.btn_addcontact1.setBackgroundResource(R.drawable.added);
							ContactSettingActivity.contact1.setText(cname+"");
							break;
						case 2:
							ContactSettingActivity.btn_addcontact2.setBackgroundResource(R.drawable.added);
							ContactSettingActivity.contact2.setText(cname+"");
							break;
						case 3:
							ContactSettingActivity.btn_addcontact3.setBackgroundResource(R.drawable.added);
							ContactSettingActivity.contact3.setText(cname+"");
							break;
						case 4:
							ContactSettingActivity.btn_addcontact4.setBackgroundResource(R.drawable.added);
							ContactSettingActivity.contact4.setText(cname+"");
							break;
						default:
							Log.v("rid exceeds", "value"+rid);
							break;
						}
					}
					Toast.makeText(this, "Contact Saved Successfully", Toast.LENGTH_SHORT).show();
					finish();
                }
               }
        }
        else
        {
        	Toast.makeText(this,"Contact not added !", Toast.LENGTH_SHORT).show();
			Log.v("ALERT::", "Contact not added !");
			finish();
        }
		}
		catch(Exception e)
		{
			// Any failure in the lookup or save, such as a missing column, ends here with a toast
			// and finish.
			e.printStackTrace();
			Toast.makeText(this,"Exception:: Contact not added !", Toast.LENGTH_SHORT).show();
			finish();
			
		}
	}
@Override
protected void onDestroy() 
{
	super.onDestroy();
	// The flag is cleared so a later launch in insert mode does not update a row.
	Appconstant.flag_update=false;
}
	}
