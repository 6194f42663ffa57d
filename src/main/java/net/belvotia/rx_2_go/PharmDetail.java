/*
 * Shows one pharmacy passed in the launching Intent and lets the user save it as favorite or
 * remove it from the list stored in the app's private file pharms.xml. onCreate fills the views
 * and hides both buttons when the multistore extra is false; a missing extra counts as true. A tap
 * on the phone number opens a confirm dialog that places a call, and a tap on the web text opens a
 * browser. The outcome is reported through setResult before finish: RESULT_OK after a save and
 * RESULT_CANCELED after a removal from an existing file.
 */
package net.belvotia.rx_2_go;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;

public class PharmDetail extends Activity implements View.OnClickListener, View.OnTouchListener {

	pharmacy pharm;
	TextView pPhone;
	Dialog nDialog;
	ImageButton saveB;
	ImageButton removeB;
	Boolean multistore;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pharm_detail);
		
		Intent i = getIntent();
		pharm = (pharmacy) i.getSerializableExtra("pharmacy");
		// Read as a Boolean object rather than a primitive, so an absent extra arrives as null and
		// can be defaulted below.
		multistore = (Boolean) i.getSerializableExtra("multistore");
		
		TextView pName = (TextView) findViewById(R.id.pName);
		TextView pAddr = (TextView) findViewById(R.id.pAddress);
		pPhone = (TextView) findViewById(R.id.pPhone);
		pPhone.setOnTouchListener(this);
		TextView pHours = (TextView) findViewById(R.id.pHours);
		TextView pWeb = (TextView) findViewById(R.id.pWeb);
		saveB = (ImageButton) findViewById(R.id.saveAsFavButton);
		saveB.setOnClickListener(this);
		removeB = (ImageButton) findViewById(R.id.remFListButton);
		removeB.setOnClickListener(this);
		
		pName.setText(pharm.name);
		// Street on one line and city, state and zip on the next, e.g. "12 Main St" over
		// "Springfield, IL 62701".
		pAddr.setText(pharm.address + "\r\n" + pharm.city + ", " + pharm.state + " " + pharm.zip);
		pPhone.setText(pharm.phone);
		// Each hours line is appended after a line break, so the text begins with a break before
		// hours1.
		pHours.setText("");
		if (!pharm.hours1.equals(null))
			pHours.setText(pHours.getText() + "\r\n" + pharm.hours1);
		if (!pharm.hours2.equals(null))
			pHours.setText(pHours.getText() + "\r\n" + pharm.hours2);
		if (!pharm.hours3.equals(null))
			pHours.setText(pHours.getText() + "\r\n" + pharm.hours3);
		
		// The label is used when longer than one character, else the raw web address; the touch
		// listener is attached only when one of them is shown, so an empty field does not react.
		if (pharm.webText.length()>1) {
			pWeb.setText(pharm.webText);
			pWeb.setOnTouchListener(this);
		} else if (pharm.web.length() > 1) {
			pWeb.setText(pharm.web);
			pWeb.setOnTouchListener(this);
		} else
			pWeb.setText("");
		
		if (multistore==null)
			multistore = true;
		
		if (!multistore) {
			saveB.setVisibility(View.GONE);
			removeB.setVisibility(View.GONE);
		}
	}


	@Override
	public void onClick(View v) {
		// The file's existence decides between editing the saved list and creating a first one.
		File dPharm = getFileStreamPath("pharms.xml");
		if (dPharm.exists()) {
			pharmacyList list = new pharmacyList(dPharm);
			
			switch (v.getId()) {
			case (R.id.saveAsFavButton): {
				list.setFavorite(pharm);
				setResult(RESULT_OK);
				break;
			}
			case (R.id.remFListButton): {
				list.remove(pharm);
				setResult(RESULT_CANCELED);
				break;
			}
			}
			// Writes the changed list back over the same file, whichever button was pressed.
			list.saveXml(dPharm);
		} else {
			// With no file there is nothing to remove, so only a save acts, building a new list
			// from this pharmacy alone and marking it default.
			if (v.getId() != R.id.remFListButton) {
				pharm.setIsDefault(true);
				pharmacyList list = new pharmacyList(pharm);
				setResult(RESULT_OK);
				list.saveXml(dPharm);
			}
		}

		// Closes the screen in every case; a remove with no file sets no result and leaves the
		// activity's default result.
		finish();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the lift of the finger acts, so one tap starts the dialog or browser once.
		if (event.getAction() == MotionEvent.ACTION_UP)
		switch (v.getId()) {
		case (R.id.pPhone): {
			showDialog(0);
			break;
		}
		case (R.id.pWeb): {
			Uri uri;
			
			if (!pharm.web.startsWith("http://") && !pharm.web.startsWith("https://"))
			    uri = Uri.parse("http://" + pharm.web);
			else
			    uri = Uri.parse(pharm.web);
			    
			Intent webBrowse = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(webBrowse);
			break;
		}
		}
		// Returns true to consume every touch on these views, including the down and move events
		// that trigger nothing.
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder aBuilder;
		Dialog nDialog = null;

		switch (id) {
		case 0:
			aBuilder = new AlertDialog.Builder(this);
			aBuilder.setTitle("Call the pharmacy?");
			aBuilder.setCancelable(true);
			aBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					// Reads the field, not the local nDialog of onCreateDialog; the field is set
					// below before the dialog can be shown.
					PharmDetail.this.nDialog.dismiss();
				}
			});
			aBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					PharmDetail.this.nDialog.dismiss();
					try {
						// ACTION_CALL dials directly rather than opening the dialer, using the
						// phone text currently shown.
						Intent pCall = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + pPhone.getText().toString()));
						startActivity(pCall);
					} catch (Exception e) {
					}
				}
			});
			// Kept in the field so both button listeners can dismiss it; showDialog caches the
			// dialog per id, so this builder runs once for id 0.
			this.nDialog = aBuilder.create();
			nDialog = this.nDialog;
			break;

		default:
			nDialog = null;
		}
		return nDialog;
	}
}
