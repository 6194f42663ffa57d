/*
 * Shows a signed-in user's prescription summary and lets them open one of its lists, pick a
 * patient and open that patient's profile, refresh the data, or log out. The prescription lists
 * arrive as intent extras, and a refresh replaces them by parsing a server reply with parseRxs.
 * Each network request sets tType, shows a progress dialog and starts a thread running run, which
 * posts the single reply line to handler. The handler branches on the same tType on the UI thread,
 * so only one request should be in flight at a time. Finishing with RESULT_OK tells the caller the
 * user logged out, and child screens that return RESULT_OK pass that upward.
 */
package net.belvotia.rx_2_go;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class userAccount extends Activity implements AdapterView.OnItemClickListener,  Runnable{
	pharmacy pharm;
	ListView lv;
	ProgressDialog pDialog;
	Dialog nDialog;
	/**
	 * Separator placed between the parts of the request data in the patient and profile URLs.
	 */
	String esc = "%7C";
	/**
	 * These five lists are filled from the intent and replaced together on each refresh;
	 * onItemClick passes the chosen one to refillTable.
	 */
	ArrayList<rx> all;
	ArrayList<rx> dueSoon;
	ArrayList<rx> overdue;
	ArrayList<rx> recentFills;
	ArrayList<rx> noFills;
	/**
	 * Selects both the request that run performs and the branch that handler takes. It is set on
	 * the UI thread before the thread starts and only ever holds the literals it is compared
	 * against, so the == comparisons match.
	 */
	String tType;
	Boolean noData;
	/**
	 * Parallel arrays from the patient-list reply: patArr holds the names shown in the picker, and
	 * patRec holds the record at the same index, which is sent with the profile request.
	 */
	String[] patRec;
	String[] patArr;
	String selectedPatRec;
	String uId;
	Boolean multiStore;
	TelephonyManager tManager;
	String[] pdm;
	
	/**
	 * Nothing in this class assigns it, so every startActivityForResult uses zero.
	 */
	int requestCode;
	

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.useraccount);
        Intent i = getIntent();
        // Every extra read below must be present: the list sizes are read unguarded and noData is
        // unboxed, so a missing extra throws here.
        pharm = (pharmacy)i.getSerializableExtra("pharmacy");
        uId = (String) i.getExtras().get("uId");
        multiStore = (Boolean)i.getSerializableExtra("multistore");
        all = (ArrayList<rx>) i.getSerializableExtra("all");
        dueSoon = (ArrayList<rx>) i.getSerializableExtra("dueSoon");
        overdue = (ArrayList<rx>) i.getSerializableExtra("overdue");
        recentFills = (ArrayList<rx>) i.getSerializableExtra("recentFills");
        noFills = (ArrayList<rx>) i.getSerializableExtra("noFills");
        noData = (Boolean)i.getSerializableExtra("noData");
        lv = (ListView) findViewById(android.R.id.list);
        lv.setOnItemClickListener(this);
        // Counts are ordered all, due soon, overdue, recent, no fills for uaAdapter; the click
        // positions in onItemClick follow their own order.
        String[] cellArr = {Integer.toString(all.size()),Integer.toString(dueSoon.size()),Integer.toString(overdue.size()),Integer.toString(recentFills.size()),Integer.toString(noFills.size())};
        uaAdapter adapter = new uaAdapter(this,cellArr);
        lv.setAdapter(adapter); 
        if(noData){
        	showDialog(0);
        }	
        
        // Read later on the worker thread to get the device id that every request sends.
        tManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        
    }
    
    
    @Override
    public void onBackPressed() {  //Android back button asks before logging out
    	// Dialog 5 finishes only on Yes, and super is not called, so back never leaves this screen
    	// without that confirmation.
    	showDialog(5);
    }
    
    

    
    
    @Override
    protected Dialog onCreateDialog(int id){
    	// Managed dialogs are built once per id and reused until removeDialog. Alerts store
    	// themselves in nDialog so their buttons dismiss the most recently built alert, and
    	// progress dialogs store themselves in pDialog so handler can dismiss them.
    	Dialog dialog = null;
    	if(id == 0){
    	   AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
     	   aBuilder.setIcon(R.drawable.wifi);
     	   aBuilder.setMessage("No current prescriptions are available or setup has not been completed at the pharmacy.");
     	   aBuilder.setCancelable(false);
     	   aBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
     	       public void onClick(DialogInterface dialog, int which) {
     	    	   nDialog.dismiss();
     	       }
     	   });

     	   nDialog = aBuilder.create();
     	   dialog = nDialog;
    	}else if(id == 1){
    	   // Progress dialogs show themselves here; callers remove the id first so each request
    	   // gets a fresh dialog in pDialog.
    	   pDialog = new ProgressDialog(this);
     	   pDialog.setTitle("Please Wait");
     	   pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
     	   pDialog.setIcon(R.drawable.wifi);
     	   pDialog.setMessage("Retrieving your prescriptions");
     	   pDialog.show();
     	   dialog = pDialog;
    	}else if(id == 2){
    	   pDialog = new ProgressDialog(this);
    	   pDialog.setTitle("Please Wait");
    	   pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	   pDialog.setIcon(R.drawable.wifi);
    	   pDialog.setMessage("Loading...");
    	   pDialog.show();
    	   dialog = pDialog;
    	}else if(id == 3){   //Patient picker, loads the selected patient's pocket profile
    		AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
    		aBuilder.setTitle("Patient");
    		aBuilder.setItems(patArr, new DialogInterface.OnClickListener() {
     		    public void onClick(DialogInterface dialog, int item) {
     		    	// The tapped index picks the matching patRec entry, which executeHttpGetPP
     		    	// sends. Connectivity is checked before the profile request starts.
     		    	selectedPatRec = patRec[item];
     		    	nDialog.dismiss();
     		    	if(isNetAvail()){
     		    	  getPocketProfile();
     		    	}else{
     		    		showDialog(4);
     		    	}
     		    		
     		    }
     		});
    		nDialog = aBuilder.create();
    		dialog = nDialog;
    	}else if(id == 4){  // Alert No Internet
    		AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
     	   aBuilder.setTitle("Sorry!!!");
     	   aBuilder.setIcon(R.drawable.wifi);
     	   aBuilder.setMessage("You Are Not Connected To The Internet.");
     	   aBuilder.setCancelable(false);
     	   aBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
     	       public void onClick(DialogInterface dialog, int which) {
     	    	   nDialog.dismiss();
     	       }
     	   });
     	   nDialog = aBuilder.create();
     	   dialog = nDialog;
     	   
    	}else if(id == 5){ //back button - confirm logout
    		AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
      	   aBuilder.setTitle("Logout?");
      	   aBuilder.setIcon(R.drawable.wifi);
      	   aBuilder.setMessage("Are You Sure You Want To Logout?");
      	   aBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
      	    	public void onClick(DialogInterface dialog, int which) {
      	    		// RESULT_OK tells the caller the user logged out.
      	    		setResult(RESULT_OK);
                    finish();
      	    	}
      	   });  
         aBuilder.setNegativeButton("No", null);
        
      	   nDialog = aBuilder.create();
      	   dialog = nDialog;
      	   
    	}
    	return dialog;
    }

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// These extras are common to every list screen; position 0 ignores this intent and loads
		// the patient picker instead.
		Intent intent = new Intent(getApplicationContext(), refillTable.class);
		intent.putExtra("pharmacy", pharm);
   	    intent.putExtra("uId",uId);
   	    intent.putExtra("multistore",multiStore);
		// Position 0 does nothing when the account has no data. Positions 1 to 5 open due soon,
		// overdue, recent, all and no fills, and an empty list opens nothing.
		if(position == 0){
			//load the patient list
			if(!noData){
				if(isNetAvail()){
					getPatList();
				}else{
					showDialog(4);
				}
			}
			
		}else if(position == 1 && dueSoon.size() > 0){
			intent.putExtra("rxs", dueSoon);
        	intent.putExtra("title", "Due Soon");
        	startActivityForResult(intent, requestCode);
		}else if(position == 2 && overdue.size() > 0){
			intent.putExtra("rxs", overdue);
        	intent.putExtra("title", "OverDue");
        	startActivityForResult(intent, requestCode);
		}else if(position == 3 && recentFills.size() > 0){
			intent.putExtra("rxs", recentFills);
        	intent.putExtra("title", "Recent");
        	startActivityForResult(intent, requestCode);
		}else if(position == 4 && all.size() > 0){
			intent.putExtra("rxs", all);
        	intent.putExtra("title", "12 Months");
        	startActivityForResult(intent, requestCode);
		}else if(position == 5 && noFills.size() > 0){
			intent.putExtra("rxs", noFills);
        	intent.putExtra("title", "Expired / No Refills");
        	startActivityForResult(intent, requestCode);
		}
		
	}
	
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that logged out returns RESULT_OK, so this screen finishes with the same
        // code and the logout reaches the caller; other results leave it open.
        if(resultCode == RESULT_OK){
        	setResult(RESULT_OK);
        	finish();
        }
    }
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.ua_menu, menu);
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
    		case R.id.refresh:
    			if(isNetAvail()){
	    			getRxs();
	    		}else{
	    			showDialog(4);
	    		}
    			return true;
    		case R.id.logout:
    			// Logs out the same way as the back-button confirmation.
    			setResult(RESULT_OK);
            	finish();
            	return super.onOptionsItemSelected(item);
            case R.id.pref:
            	Intent intent = new Intent(this, Preferences.class);
            	intent.putExtra("multistore",multiStore);
            	startActivity(intent);
            	return true;
            default:
            	return super.onOptionsItemSelected(item);
    		
    	}
    }
    
    private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
		   // Handler runs on the UI thread. An empty message from a failed request has a null obj,
		   // which is read as an empty reply.
		   String rDataStr = msg.obj == null ? "" : msg.obj.toString();
		   // A no-data reply sets noData and shows dialog 0 without replacing the lists. A
		   // parsable reply rebuilds all five lists and the adapter counts. Anything else,
		   // including an empty reply from a failed request, shows the no-internet alert.
		   if(tType == "update"){
		     if(rDataStr.equals("No Data~&")){
			     noData = true;
			     showDialog(0);
		      }else if(isRxsReply(rDataStr)){
		    	noData = false;
		    	ArrayList<ArrayList<rx>> lists = parseRxs(rDataStr);
		        all = lists.get(0);
		        dueSoon = lists.get(1);
		        overdue = lists.get(2);
		        recentFills = lists.get(3);
		        noFills = lists.get(4);
		        
		        String[] cellArr = {Integer.toString(all.size()),Integer.toString(dueSoon.size()),Integer.toString(overdue.size()),Integer.toString(recentFills.size()),Integer.toString(noFills.size())};
		        uaAdapter adapter = new uaAdapter(userAccount.this,cellArr);
		        lv.setAdapter(adapter); 
				if(noData){
				  showDialog(0);
				}
			 }else{ //server side issue
			    showDialog(4);
			 }
			 // Dismissed on every outcome because getRxs always shows dialog 1 first.
			 pDialog.dismiss();
		   }else if(tType == "getPatList"){
			   pDialog.dismiss();
			   //rDataStr is pt1|prec1~pt2|prec2~etc else "No Data~&"  
			   if(rDataStr.equals("") || rDataStr.equals("No Data~&") || rDataStr.equals("**NODATA~~") || rDataStr.contains("DOCTYPE") || rDataStr.contains("HTML")){
				   //nothing
			   }else{
				   if(rDataStr.endsWith("&")){
					  rDataStr = rDataStr.substring(0, rDataStr.length() - 1);
				   }
			       // Example: "A|7~B|9&" loses the "&" and splits into two entries, giving names A
			       // and B with records 7 and 9. An entry without "|" throws at tArr[1].
			       String[] pArr = rDataStr.split("~");
				   if(pArr.length > 0){
					   patArr = new String[pArr.length];
					   patRec = new String[pArr.length];
				       for(int x = 0; x < pArr.length; x++){
				    	   // split takes a regular expression, so the pipe is escaped.
				    	   String[] tArr = pArr[x].split("\\|");
				    	   patArr[x] = tArr[0];
				    	   patRec[x] = tArr[1];
				       }
					  // The picker reads patArr and patRec when built, so both must be filled
					  // before this call, and the one built for an earlier list is dropped.
					  removeDialog(3);
					  showDialog(3);
				   }
			   }
		   }else if(tType == "getPocketProfile"){
			   pDialog.dismiss();
			   if(rDataStr.endsWith("&")){
				  rDataStr = rDataStr.substring(0, rDataStr.length() - 1);
			   }
			   Intent intent = new Intent(getApplicationContext(), PocketProfile.class);
		       // The "&" was already stripped above.
		       if(rDataStr.equals("No Data~")){
		    	 intent.putExtra("noData", true);
		       }else if(rDataStr.equals("") || rDataStr.equals("**NODATA~~") || rDataStr.contains("DOCTYPE") || rDataStr.contains("HTML")){
		    	   //do nothing
		       }else{
		    	 // The remaining fields are passed to PocketProfile as an array, in reply order.
		    	 String[] patInfo = rDataStr.split("\\|");
		    	 intent.putExtra("pharm",pharm);
		    	 intent.putExtra("patInfo",patInfo);
		    	 startActivityForResult(intent, requestCode);
		       }
		   }
		}   
    
	};
    
	/**
	 * Whether a reply holds prescriptions for parseRxs: not empty, not the server's no-data mark
	 * and not an HTML error page. The refresh and login both check it.
	 */
	static boolean isRxsReply(String rDataStr) {
		// Empty and no-data replies must match exactly, but DOCTYPE and HTML reject the reply if
		// found anywhere in it, with case sensitivity.
		return !rDataStr.equals("") && !rDataStr.equals("**NODATA~~") && !rDataStr.contains("DOCTYPE") && !rDataStr.contains("HTML");
	}

	/**
	 * Parses a prescriptions reply into the lists all, due soon, overdue, recent fills and no
	 * fills, in that order, each sorted with rxComparer. The refresh and login both use it.
	 */
	static ArrayList<ArrayList<rx>> parseRxs(String rDataStr) {
		    	 //drop the trailing terminator
		    	int x = 0;
		    	// Drops the last two characters, so "R1~R2~&" becomes "R1~R2" and splits into two
		    	// records. A reply shorter than two characters throws.
		    	rDataStr = rDataStr.substring(0,rDataStr.length()-2); 
		    	String[] refList = rDataStr.split("~"); //each record is rxnumber|patient|drug|dlf|dnf|doctor|c2|sig|daysupply|ndc|quedate|autofill
		    	ArrayList<rx> tall = new ArrayList<rx>();
		    	ArrayList<rx> tdueSoon = new ArrayList<rx>();
		    	ArrayList<rx> toverdue = new ArrayList<rx>();
		    	ArrayList<rx> trecentFills = new ArrayList<rx>();
		    	ArrayList<rx> tnoFills = new ArrayList<rx>();
		        DateTimeFormatter dtFormatter = DateTimeFormat.forPattern("MM/dd/yyyy");
		        // lastDate carries over between records. Each parsed date is kept, and an "On
		        // File" record takes one year before the previous record's value, starting from
		        // now.
		        DateTime lastDate = new DateTime();
		        DateTime today = new DateTime();
		    	for(x=0; x < refList.length; x++){
		    		rx rxItem = new rx(); 
		    	    String[] fields = refList[x].split("\\|");
				rxItem.rxNum = Integer.parseInt(fields[0]);
				rxItem.patient = fields[1];
				rxItem.drug = fields[2].replaceAll("<br />", "\r\n");
				rxItem.dlf = fields[3];
				// "On File" records never enter recent fills.
				if(rxItem.dlf.equals("On File")){
			    	lastDate = lastDate.minusYears(1);
			    	rxItem.dateLastFill = lastDate;
				}else{
					lastDate = dtFormatter.parseDateTime(rxItem.dlf);
					rxItem.dateLastFill = lastDate;
					// Counts days from the last fill to today, and 0 to 7 counts as recent. A fill
					// 3 days ago qualifies, and so does any date after today, because it gives a
					// negative count.
					Days days = Days.daysBetween(lastDate, today);
					if(days.getDays() <= 7){
					   trecentFills.add(rxItem);
					}
				}
			
				rxItem.dnf = fields[4];
				// Status words are not dates. Any other value must parse as MM/dd/yyyy, or the
				// whole parse throws.
				if(!(rxItem.dnf.equals("All Refills Used") || rxItem.dnf.equals("Expired") || rxItem.dnf.equals("Ready") || rxItem.dnf.equals("Not Refillable") ||
						rxItem.dnf.equals("Input") || rxItem.dnf.equals("") || rxItem.dnf.equals("Delivered") || rxItem.dnf.equals("Picked Up") || rxItem.dnf.equals("Mailed") || rxItem.dnf.equals("On Delivery"))){
					lastDate = dtFormatter.parseDateTime(rxItem.dnf);
					// Counts days from today to the next fill: 1 to 7 is due soon and below 0 is
					// overdue. Exactly 0, due today, goes into neither list.
					Days days = Days.daysBetween(today, lastDate);
					if(days.getDays() > 0 && days.getDays() <= 7){
						tdueSoon.add(rxItem);
					}
					if(days.getDays() < 0){
						toverdue.add(rxItem);
					}
				}
				// Only these two statuses count as no refills. Other non-date statuses go into no
				// category list.
				if(rxItem.dnf.equals("All Refills Used") || rxItem.dnf.equals("Expired")){
					tnoFills.add(rxItem);
				}
			
				rxItem.doctor = fields[5];
				if(fields[6].equals("1")){
					rxItem.c2 = true;
				}else{
					rxItem.c2 = false;
				}
				// Records may stop after field 7. With exactly eight fields, fields[8] is out of
				// range and the catch sets day supply to zero, as it does for a non-numeric value.
				if(fields.length > 7){
				  rxItem.sig = fields[7];
				  try{
				    rxItem.daySupply = Integer.parseInt(fields[8]);
				  }catch(Exception e){
					rxItem.daySupply = 0;
				  }
				}else{
				  rxItem.sig = "";
				  rxItem.daySupply = 0;
				}
				if(fields.length > 9){
					rxItem.ndc = fields[9];
				}
				if(fields.length > 10){
					// A date field shorter than eight characters is not parsed and gets the fixed
					// date below.
					if(fields[10].length() < 8){
						rxItem.queDate = dtFormatter.parseDateTime("1/1/1979");
					}else{
						rxItem.queDate = dtFormatter.parseDateTime(fields[10]);
					}
				}
				if(fields.length > 11){
					if(fields[11].equals("1")){
						rxItem.autofill = true;
					}else{
						rxItem.autofill = false;
					}
				}
				tall.add(rxItem);
		    	}
		        // The same rx objects are shared between all and the category lists, and each list
		        // is sorted separately with rxComparer.
		        Collections.sort(tall, new rxComparer());
		        Collections.sort(tdueSoon, new rxComparer());
		        Collections.sort(toverdue, new rxComparer());
		        Collections.sort(trecentFills, new rxComparer());
		        Collections.sort(tnoFills, new rxComparer());
		        // This order is the one handler reads with get(0) to get(4).
		        return new ArrayList<ArrayList<rx>>(Arrays.asList(tall, tdueSoon, toverdue, trecentFills, tnoFills));
	}

	public void getRxs(){
		// tType must be set before the thread starts, since run reads it. Removing dialog 1 first
		// makes onCreateDialog build a new progress dialog held in pDialog.
		tType = "update";
		removeDialog(1);
		showDialog(1);
		Thread thread = new Thread(this);
		thread.start();
	}
	
	public void getPatList(){
		// Shares progress dialog 2 with getPocketProfile.
		tType = "getPatList";
		removeDialog(2);
		showDialog(2);
		Thread thread = new Thread(this);
		thread.start();
	}
	
	public void getPocketProfile(){
		// selectedPatRec must already be set by the picker, since executeHttpGetPP puts it in the
		// URL.
		tType = "getPocketProfile";
		removeDialog(2);
		showDialog(2);
		Thread thread = new Thread(this);
		thread.start();	
	}
	
	//background request for the current tType, result is posted to the handler
	public void run() {
		// Each branch sends the reply line as msg.obj. An exception sends an empty message, and a
		// null line from an empty body arrives as a null obj; handler reads both as an empty
		// reply.
		if(tType == "update"){
		     String rData;
		     try {
		    	 rData = executeHttpGetRxs(uId, tManager.getDeviceId(), pharm.nabp);
		    	 Message rMsg = Message.obtain();
		    	 rMsg.obj = rData;
		         handler.sendMessage(rMsg);
			  } catch (Exception e) {
		    	  e.printStackTrace();
		    	  handler.sendEmptyMessage(0);
			  }
		}else if(tType == "getPatList"){  
			String rData;
		     try {
		    	 rData = executeHttpGetPats();
		    	 Message rMsg = Message.obtain();
		    	 rMsg.obj = rData;
		         handler.sendMessage(rMsg);
			  } catch (Exception e) {
		    	  e.printStackTrace();
		    	  handler.sendEmptyMessage(0);
			  }
		}else if(tType == "getPocketProfile"){
			String rData;
		     try {
		    	 rData = executeHttpGetPP();
		    	 Message rMsg = Message.obtain();
		    	 rMsg.obj = rData;
		         handler.sendMessage(rMsg);
			  } catch (Exception e) {
		    	  e.printStackTrace();
		    	  handler.sendEmptyMessage(0);
			  }
		}
	}
		
  /**
   * Also sent by login, once the user has logged in, so it takes its values as parameters.
   */
  public static String executeHttpGetRxs(String uId, String deviceId, String nabp) throws Exception {
    	String line = "";
    	    try {
    	   
    	      HttpClient client = new DefaultHttpClient();
    	      HttpGet request = new HttpGet();
    	      String sUrl = "https://pharmacy-service.example/sdiphone?u=" + uId + "&s=" + deviceId + "&n=" + nabp + "&d=r" + "%7C" + deviceId + "%7C" + 
    	                  uId + "~";
    	      // URI rejects whitespace, so each run of whitespace, for example in a user id,
    	      // becomes %20 before parsing.
    	      sUrl = sUrl.replaceAll("\\s+","%20");
    	      request.setURI(new URI(sUrl));
    	      HttpResponse response = client.execute(request);
    	      BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
    	      // Only the first line of the body is returned; the reply parsers all work on that
    	      // one line.
    	      line = in.readLine();
    	      in.close();
    	    
    	    } catch (Exception e) {
    	       // Failures are printed and swallowed, so callers get an empty string instead of an
    	       // exception.
    	       e.printStackTrace();
    	    }
    	    return line;
    	  }

  public String executeHttpGetPats() throws Exception {
  	String line = "";
  	    try {
  	      HttpClient client = new DefaultHttpClient();
  	      HttpGet request = new HttpGet();
  	      // Has the same shape as the prescriptions request, with q in place of r in the d value
  	      // and the device id read from tManager.
  	      String sUrl = "https://pharmacy-service.example/sdiphone?u=" + uId + "&s=" + tManager.getDeviceId() + "&n=" + pharm.nabp + "&d=q" + esc + tManager.getDeviceId() + esc + 
  	                  uId + "~";
  	      sUrl = sUrl.replaceAll("\\s+","%20");
  	      request.setURI(new URI(sUrl)); 
  	      HttpResponse response = client.execute(request);
  	      BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
  	      line = in.readLine();
  	      in.close();
  	    } catch (Exception e) {
  	       e.printStackTrace();
  	    }
  	    return line;
  }
  
  public String executeHttpGetPP() throws Exception {
  	String line = "";
  	    try {
  	      HttpClient client = new DefaultHttpClient();
  	      HttpGet request = new HttpGet();
  	      // Adds selectedPatRec as a further part after the user id.
  	      String sUrl = "https://pharmacy-service.example/sdiphone?u=" + uId + "&s=" + tManager.getDeviceId() + "&n=" + pharm.nabp + "&d=z" + esc + tManager.getDeviceId() + esc + 
  	                  uId + esc + selectedPatRec + "~";
  	      sUrl = sUrl.replaceAll("\\s+","%20");
  	      request.setURI(new URI(sUrl));
  	      HttpResponse response = client.execute(request);
  	      BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
  	      line = in.readLine();
  	      in.close();
  	    } catch (Exception e) {
  	       e.printStackTrace();
  	    }
  	    return line;
  }  

  private boolean isNetAvail(){
	  ConnectivityManager cManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	  NetworkInfo netInfo = cManager.getActiveNetworkInfo();
	  // With no active network the result is null, which counts as unavailable; a network that is
	  // still connecting counts as available.
	  return (netInfo != null ? netInfo.isConnectedOrConnecting() : false);
  }
  

}
