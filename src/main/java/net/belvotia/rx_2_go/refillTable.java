/*
 * Shows a patient-grouped list of prescriptions and lets the user mark some of them and send them
 * to the pharmacy as one refill request. onCreate inserts a null header entry before each patient
 * group in the rxs list, and rxListAdapter draws those nulls as patient headers. The Refill button
 * switches to a checkbox mode in which taps flip each rx's sendRefill flag. Submit collects the
 * flagged rxs and chains dialog 4 (delivery method) and dialog 3 (notes) into sendRxs. The request
 * runs on a worker thread through run and executeSendRxs, and handler reports the reply on the UI
 * thread with a success or error dialog; a RESULT_OK coming back from a child screen makes this
 * screen finish with RESULT_OK as well.
 */
package net.belvotia.rx_2_go;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Acts as its own list item listener, its own button listener and the Runnable for the background
 * send, so all three share the fields below.
 */
public class refillTable extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, Runnable{

	/**
	 * Progress spinner built for dialog 0; handler dismisses it when the send finishes.
	 */
	ProgressDialog pDialog;
    Dialog nDialog;
	ListView lv;
	Button selectRxButton;
	Button cancelButton;
	TextView tableTitle;
	/**
	 * Received from the intent and changed here: onCreate inserts null header entries into it, and
	 * the adapter flips each rx's sendRefill flag in place.
	 */
	ArrayList<rx> rxs;
	/**
	 * The marked, non-null rxs gathered on Submit; executeSendRxs reads them on the worker thread.
	 */
	ArrayList<rx> refillRxs;
	rxListAdapter adapter;
	TelephonyManager tManager;
	Boolean multiStore;
	/**
	 * Notes text from dialog 3; for an alternate-mail method, executeSendRxs puts the method name
	 * in front of it.
	 */
	String note = "";
	/**
	 * Separators used when the request query string is assembled in executeSendRxs.
	 */
	String esc = "%7C";
    String esc2 = "%23";
    String title;
	String uId;
    /**
     * Delivery method chosen through dialog 4; it is "" until then, and "N" when the pharmacy
     * offers no method.
     */
    String dMeth = "";
	/**
	 * Formatted queue date of the last clicked rx that had one; dialog 11 reads it when its
	 * message is built.
	 */
	String qString = "";
	pharmacy pharm;
    /**
     * List position waiting for the answer to dialog 11, so that No can undo that row's toggle.
     */
    int pos;
	
	/**
	 * Not assigned in this class, so detail screens are started with request code 0.
	 */
	int requestCode;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refilltable);
		
		//get extras from intent
		Intent i = getIntent();
		rxs = (ArrayList<rx>) i.getExtras().get("rxs");
		pharm = (pharmacy) i.getSerializableExtra("pharmacy");
		uId = i.getExtras().getString("uId");
		title = i.getExtras().getString("title");
		multiStore = (Boolean) i.getSerializableExtra("multistore");

		
		selectRxButton = (Button) findViewById(R.id.selectRxButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		lv = (ListView) findViewById(android.R.id.list);
		tableTitle = (TextView) findViewById(R.id.tableTitle);
		
		
		//set title
		tableTitle.setText(title);

		//initialize araylist
		refillRxs = new ArrayList<rx>();
		
		//remove the divider
		lv.setDivider(null);
		
		//set listeners
		lv.setOnItemClickListener(this);
		selectRxButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		//create array for the rx numbers
		String[] rxData = new String[rxs.size()];
		
		//iterate through rxs to add a patient header where needed
		rx rx1;
		rx rx2;
		int y = 0;
		// Inserts a null before each run of rxs that share a patient (compared ignoring case). The
		// adapter draws that null as a header naming the next entry's patient. rxs.size() is read
		// again on each pass because inserts grow the list, and after an insert x is moved past
		// the shifted rx so it is not compared with the new null. Example: patients A, A, B become
		// null, A, A, null, B. x=0 inserts the first null, x=1 and x=2 see no change of patient,
		// and x=3 finds B after A, inserts at 3 and jumps to 5, which ends the loop.
		for(int x = 0; x < rxs.size(); x++){
			if(x > 0){
				rx1 = rxs.get(x);
				rx2 = rxs.get(x -1);
				if(rx2 != null){
					if(!rx1.patient.equalsIgnoreCase(rx2.patient)){
						rxs.add(x, null);
						x++;
					}else{
						rxData[y] = String.valueOf(rx1.rxNum);
						y++;
					}
				}else{
					rxData[y] = String.valueOf(rx1.rxNum);
					y++;
				}
			}else{
				// The list always starts with a header, even when it holds a single rx; an empty
				// list gets no header because the loop body never runs.
				rxs.add(x,null);
			}
		}

		// Starts in view mode (isSelectable false): rows have no checkboxes and a tap opens the
		// detail screen.
		adapter = new rxListAdapter(this, rxs, false);
		lv.setAdapter(adapter);
		// Kept for the device id that executeSendRxs sends with each request.
		tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		
	}

	/**
	 * The button's label doubles as the mode flag: "Submit" means selection mode and any other
	 * label means view mode. Header rows report isEnabled false, so the list does not deliver
	 * clicks for them and position points at an rx.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		//only if select is activated
		if(selectRxButton.getText().equals("Submit")){
		
			//get the rx we selected
			rx rx1 = rxs.get(position);
            // An unmarked rx gets marked and then checked for alerts. An rx that is already marked
            // is simply unmarked in the else branch, with no alert.
            if(!rx1.sendRefill){//only for new refills
			
				//date formatter
		        DateTimeFormatter dtFormatter = DateTimeFormat.forPattern("MM/dd/yyyy");
		
		        //create now today instance of datetime
		        DateTime today = new DateTime();
		
		        //create a formatted date strings
		        String tString = today.toString(dtFormatter);
		        	
		        // qString keeps its old value when this rx has no queue date; the queue test below
		        // also requires queDate, so that old value is not shown for this rx.
		        if(rx1.queDate != null){//rx is in queue
		        	qString = rx1.queDate.toString(dtFormatter);
		        }
			            
				//schedule 2 drugs can't be selected
	        	if(rx1.c2){
	        		showDialog(7);
	        	}else{
					adapter.toggle(position);
	        	}

	        	//**************************
				//new refill request alerts
			
				if(rx1.dnf !=null && rx1.dnf.equals("Expired")){//expired
					showDialog(9);
				}else if(rx1.dnf != null && rx1.dnf.equals("All Refills Used")){//out of refills
					showDialog(10);
				}else if(!qString.equals("01/01/1979") && !qString.equals(tString) && rx1.queDate != null){//rx is in que
                    // removeDialog drops the cached dialog 11 so that its message is rebuilt with
                    // the current qString; showDialog alone would reuse the text from the first
                    // time the dialog was built.
                    pos = position;
                    removeDialog(11);
                    showDialog(11);
				}
				
			}else{
				adapter.toggle(position);
			}
		}else{
			// View mode: open the detail screen for the tapped rx, passing on the pharmacy, the
			// user id and the multistore flag.
			Intent i = new Intent(getApplicationContext(), singleRx.class);
			i.putExtra("rx", rxs.get(position));
			i.putExtra("pharm", pharm);
			i.putExtra("uId",uId);
			i.putExtra("multistore",multiStore);
			startActivityForResult(i, requestCode);
		}
	}
	
	/**
	 * A RESULT_OK from the detail screen closes this screen too and passes RESULT_OK to this
	 * screen's caller, whatever the requestCode.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode == RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}

	
	/**
	 * Reuses the ua_menu resource but drops its refresh item.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.ua_menu, menu);
	    menu.removeItem(R.id.refresh);//remove the refresh button
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rVal = true;
		
	    switch (item.getItemId()) {
		case R.id.pref:
		    Intent i = new Intent(this, Preferences.class);
		    i.putExtra("multistore", multiStore);
		    startActivity(i);
			break;
		// Logout finishes with RESULT_OK; with no break, it continues into default, whose
		// superclass call supplies the return value.
		case R.id.logout:
			setResult(RESULT_OK);
			finish();
		default:
	           rVal = super.onOptionsItemSelected(item);
	           break;
	    }
	    
	    return rVal;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.selectRxButton:
			// Label "Refill": enter selection mode with a new checkbox adapter over the same rxs,
			// so any sendRefill flags set earlier show as already checked.
			if(selectRxButton.getText().equals("Refill")){
				lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				adapter = new rxListAdapter(this, rxs, true);
				lv.setAdapter(adapter);
				selectRxButton.setText("Submit");
				cancelButton.setVisibility(View.VISIBLE);
			}else{
				rx rx1;
				// Header nulls are skipped. refillRxs is rebuilt from the marks on every Submit.
				refillRxs.clear();
				for(int x = 0; x < rxs.size(); x++){
					rx1 = rxs.get(x);
					if(rx1 != null){
						if(rx1.sendRefill){
							refillRxs.add(rx1);
						}
					}
				}
				// With nothing marked, Submit does nothing. Otherwise dialog 4 starts the chain of
				// delivery method, then notes (dialog 3), then sendRxs; dialog 8 stops the chain
				// when no network is active.
				if(refillRxs.size() > 0){
				    //check to see if internet is available before moving forward
					if(isNetAvail()){
                        showDialog(4);
					}else{
						showDialog(8);
					}
				}
			}
			break;
		case R.id.cancelButton:
			// Back to view mode. The sendRefill flags are not cleared, so they reappear on the
			// next Refill and are sent if the user submits again.
			lv.setChoiceMode(ListView.CHOICE_MODE_NONE);
			adapter = new rxListAdapter(this, rxs, false);
			lv.setAdapter(adapter);
			selectRxButton.setText("Refill");
			cancelButton.setVisibility(View.GONE);
			break;
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		if(id == 0){
			pDialog = new ProgressDialog(this);
			pDialog.setTitle("Sending Information");
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setIcon(R.drawable.wifi);
			pDialog.setMessage("Sending The Refill Request To Your Pharmacy");
			pDialog.show();
			return pDialog;
		}else if(id == 1){
			AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
			aBuilder.setTitle("Sorry!!!");
			aBuilder.setIcon(R.drawable.wifi);
			aBuilder.setMessage("There Was An Error Connecting To Your Pharmacy.\n\nPlease Try Again In A Few Minutes.");
			aBuilder.setCancelable(false);
			aBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			nDialog = aBuilder.create();
			return nDialog;
		}else if(id == 2){//notify of no internet connection
			AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
			aBuilder.setTitle("Sorry!!!");
			aBuilder.setIcon(R.drawable.wifi);
			aBuilder.setMessage("You Are Not Connected To The Internet.");
			aBuilder.setCancelable(false);
			aBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			nDialog = aBuilder.create();
			return nDialog;
		}else if(id == 3){//add notes dialog
			AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
			aBuilder.setTitle("Notes");
			aBuilder.setMessage("If You Have Any Notes For The Pharmacy, Add Them Below.");
			final EditText notes = new EditText(this);
			aBuilder.setView(notes);
			aBuilder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The note is read before the field is cleared because the cached dialog and
					// its EditText are reused on the next send.
					note = notes.getText().toString();
					notes.setText("");
					sendRxs();
				}
			});
			nDialog = aBuilder.create();
			return nDialog;
		}else if(id == 4){//select delivery method dialog
			AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
		    aBuilder.setTitle("Please select");

		    // With zero or one pickup method no list is shown: dMeth is set directly, the notes
		    // dialog opens, and null is returned so nothing is cached for id 4 and the check runs
		    // again on the next Submit. Two or more methods produce a pick list.
		    ArrayList<String> dMethods = new ArrayList<String>(pharm.getPickupMethod());
		    if(dMethods.size() == 0){
		    	dMeth = "N";
		    	showDialog(3);
		    }else if(dMethods.size() == 1){
		    	dMeth = dMethods.get(0);
		    	showDialog(3);
		    }else{
			    final CharSequence[] delMethods = new CharSequence[dMethods.size()];
			    for(int x = 0; x < dMethods.size(); x++){
			    	delMethods[x] = dMethods.get(x);
			    }
			    aBuilder.setItems(delMethods, new DialogInterface.OnClickListener() {
			    	public void onClick(DialogInterface dialog, int item) {
			    	    // remember the selected method and ask for notes
				    	dMeth = (String) delMethods[item];
				    	dialog.dismiss();
				    	showDialog(3);
		    		}
			    });
			    nDialog = aBuilder.create();
			    return nDialog;
		    }
		    return null;
		}else if(id == 5){//show success dialog
			AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
			aBuilder.setTitle("Success");
			aBuilder.setIcon(R.drawable.wifi);
			// The pharmacy's custom confirmation text is added after a blank line only when it is
			// not empty.
			aBuilder.setMessage("Your refill request was successfully received by the pharmacy." + (pharm.customOrderConfirm.equals("") ? "" : "\n\n"+pharm.customOrderConfirm));
			aBuilder.setCancelable(false);
			aBuilder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Success returns RESULT_CANCELED, not RESULT_OK, so the caller is not closed the
					// way it is after an error or logout.
					setResult(RESULT_CANCELED);
					finish();
				}
			});
			nDialog = aBuilder.create();
			return nDialog;
		}else if(id == 6){//server error
			AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
			aBuilder.setTitle("Sorry!");
			aBuilder.setIcon(R.drawable.wifi);
			aBuilder.setMessage("There was a problem connecting to the pharmacy.\n\nPlease try again later.");
			aBuilder.setCancelable(false);
			aBuilder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					setResult(RESULT_OK);
			       finish();
				}
			});
			nDialog = aBuilder.create();
			return nDialog;			
		}else if(id == 7){//if a schedule 2 drug is requested
			AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
			aBuilder.setTitle("Sorry!");
			aBuilder.setMessage("Electronic refill requests are not allowed for schedule 2 prescriptions.\n\nPlease contact the pharmacy directly");
			aBuilder.setCancelable(false);
			aBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			nDialog = aBuilder.create();
			return nDialog;
		}else if(id == 8){                //show no internet dialog
			AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
			aBuilder.setTitle("Sorry!!!");
			aBuilder.setIcon(R.drawable.wifi);
			aBuilder.setMessage("You Are Not Connected To The Internet.");
			aBuilder.setCancelable(false);
			aBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			nDialog = aBuilder.create();
			return nDialog;
		}else if(id == 9){//show expired prescription dialog
			AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
			aBuilder.setTitle("Expired!");
			// customOrderExpire is shown for both expired rxs (dialog 9) and out-of-refills rxs
			// (dialog 10).
			aBuilder.setMessage("This prescription is expired.\n\n"+pharm.customOrderExpire);
			aBuilder.setCancelable(false);
			aBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			nDialog = aBuilder.create();
			return nDialog;		
		}else if(id == 10){//show out of refills prescription dialog
			AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
			aBuilder.setTitle("Out of Refills!");
			aBuilder.setMessage("This prescription is out of refills.\n\n"+pharm.customOrderExpire);
			aBuilder.setCancelable(false);
			aBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			nDialog = aBuilder.create();
			return nDialog;		
		}else if(id == 11){
			AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
			aBuilder.setTitle("Already in Queue");
			// The date is fixed into the message when the dialog is built, which is why
			// onItemClick removes the dialog before each showing.
			aBuilder.setMessage("This prescription is already in the queue to be filled on "+qString+". Do you want it filled today?");
			aBuilder.setCancelable(false);
			// Yes keeps the mark set in onItemClick.
			aBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
                    nDialog = null;

				}
			});
			aBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
                    // No undoes the toggle made in onItemClick for the row saved in pos;
                    // invalidateViews redraws the rows so the checkbox clears.
                    adapter.toggle(pos);
                    lv.invalidateViews();
                    dialog.dismiss();
                }
			});

			nDialog = aBuilder.create();
			return nDialog;
		}else{
			return null;
		}
	}
	
	
	/**
	 * The progress dialog goes up on the UI thread first, and then the network call runs in run on
	 * a new thread, because executeSendRxs blocks until the server replies.
	 */
	private void sendRxs() {
		showDialog(0);
		Thread thread = new Thread(this);
		thread.start();
	}
	
	@Override
	public void run() {
		String rData;
		try {
			rData = executeSendRxs();
			Message rMsg = Message.obtain();
			rMsg.obj = rData;
			handler.sendMessage(rMsg);
			
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(0);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String rDataStr = msg.obj == null ? "" : msg.obj.toString();
			//dismiss refresh
			pDialog.dismiss();
			//do something to process the data response
			if(rDataStr.equals("Got Refill Request~&")){
				showDialog(5);
			}else{
				showDialog(6);
			}
			
		};
	};
	
	/**
	 * Builds one GET URL that carries the marked rx numbers, the note and the pickup value, sends
	 * it, and returns only the first line of the response. On failure it shows dialog 6 and
	 * returns "".
	 */
	public String executeSendRxs() throws Exception {
		BufferedReader in = null;
		String line = "";
		try{
			//create http connection
			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet();
			
			//get preferences
			SharedPreferences settings = getSharedPreferences("distance", MODE_PRIVATE);
			// Reads the email flag from the "distance" preferences, defaulting to true; the flag
			// sets m=1 or m=0 and decides whether rxData is filled.
			Boolean email = settings.getBoolean("email", true);
			
			//build the rx lists for the request
			String rxList = "";
			String rxData = "";
			rx rx1;
			// rxList joins the rx numbers with esc and puts %5E2 after the first one. Example:
			// 101, 202, 303 gives 101%5E2%7C202%7C303. A single rx 101 takes the x == 0 branch and
			// gives 101%5E2%7C, with the trailing separator. When email is on, rxData gets the
			// number, "~", the encoded patient and esc for each rx.
			for(int x = 0; x < refillRxs.size(); x++){
				rx1 = refillRxs.get(x);
				if(rx1 != null){
					if(x == 0){
						rxList = rxList + String.valueOf(rx1.rxNum) + "%5E2" + esc;
					}else if(x != refillRxs.size() - 1){	
						rxList = rxList + String.valueOf(rx1.rxNum) + esc;
					}else{
						rxList = rxList + String.valueOf(rx1.rxNum);
					}
					if (email) {
						rxData = rxData + rx1.rxNum + "~" + Uri.encode(rx1.patient) + esc;
					}
				}
			}
			
			//add note if alt mail
			if(pharm.isAltMail(dMeth)){
				note = dMeth.toUpperCase() + " " + note;
			}
			
			//create the request data string
			String sendMessage = "f" + esc + tManager.getDeviceId() + esc + uId + esc + rxList + esc + esc2 + Uri.encode(note) + esc + pharm.getPickupValue(dMeth)+"~";
			// The pharmacy's nabp value selects the host, and the device id is sent both as s and
			// inside d.
			String sUrl = "https://" + pharm.nabp + ".pharmacy-portal.example/sdiphone?rx2gou=" + uId + "&s=" + tManager.getDeviceId() + "&m=" + (email? 1 : 0) + "&r=" + rxData + "&d=" + sendMessage;
			// Whitespace runs become %20. The note and patient are encoded above.
			sUrl = sUrl.replaceAll("\\s+", "%20");
			
			//send the request to the server
			request.setURI(new URI(sUrl));
			HttpResponse response = client.execute(request);
			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent())); 
			
			//store the response in a string
			line = in.readLine();
			in.close();
			
		}catch(Exception e){
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				showDialog(6);
			}
		return line;
	}

	/**
	 * Returns true when the active network is connected or still connecting; when there is no
	 * active network it returns false.
	 */
	private boolean isNetAvail() {
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo =  cManager.getActiveNetworkInfo();
		boolean connected = false;
		if(netInfo != null){
			connected = netInfo.isConnectedOrConnecting();
		}
		return connected;
			
	}
}
