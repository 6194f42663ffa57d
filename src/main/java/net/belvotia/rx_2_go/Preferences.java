/*
 * Settings screen that stores its values in a private preferences file named "distance". The
 * distance entry shows its value as a miles summary, and the change listener keeps that summary
 * current; the entry is removed unless the intent's "multistore" extra is true. Clicking an entry
 * opens About, clears saved settings, or refreshes pharmacy data. A refresh checks connectivity,
 * shows a progress dialog, then runs run() on a worker thread that rewrites pharms.xml from the
 * server reply. run() ends by messaging the handler, which dismisses the dialog and closes the
 * screen.
 */
package net.belvotia.rx_2_go;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Preferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener, Runnable
{
	
	/**
	 * Opened on the same "distance" file the preference manager was pointed at, so removals here
	 * clear the values the screen shows.
	 */
	private SharedPreferences settings;
	private SharedPreferences.Editor editor;
	/**
	 * Taken from the launching intent; it decides whether the distance entry stays and whether
	 * pharms.xml is deleted on reset.
	 */
	private Boolean multistore;
	private String nabps;
	private ImageButton updateB, removeB;
	/**
	 * Created by onCreateDialog(0) on the UI thread and dismissed from the handler once run()
	 * finishes.
	 */
	private ProgressDialog pDialog;
	private Dialog nDialog;
	
	
	// Closes the progress dialog and the screen once the update thread is done
	private Handler handler = new Handler(){
		// The Handler is built with the activity on the UI thread, so this runs there even though
		// run() sends the message from its worker thread.
		public void handleMessage(Message in){
			pDialog.dismiss();
			finish();
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences);
		// The name and mode must be set before addPreferencesFromResource, so that the entries
		// bind to the "distance" file rather than the default one.
		this.getPreferenceManager().setSharedPreferencesName("distance");
		this.getPreferenceManager().setSharedPreferencesMode(Preferences.MODE_PRIVATE);
        addPreferencesFromResource(R.xml.preferences);
        this.setTheme(R.style.Theme_DarkText);
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        multistore = ((Boolean)getIntent().getSerializableExtra("multistore"));
        Preference p = findPreference("distance");
        if(p instanceof EditTextPreference){
        	EditTextPreference listPref = (EditTextPreference) p;
         // A stored text of "5" shows as "5 miles".
         p.setSummary(listPref.getText()+" miles");
        }
        settings = getSharedPreferences("distance",MODE_PRIVATE);
        editor = settings.edit();
        
    	Preference about = findPreference("about");
    	about.setOnPreferenceClickListener(this);
    	Preference updatePharm = findPreference("updatePharm");
    	updatePharm.setOnPreferenceClickListener(this);
    	Preference removePrefs = findPreference("removePrefs");
    	removePrefs.setOnPreferenceClickListener(this);
    	if(!multistore)
    		this.getPreferenceScreen().removePreference(this.findPreference("distance"));
	}

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key)
  {
	  Preference p = findPreference(key);
      if (p instanceof EditTextPreference && key.equals("distance")) {
       EditTextPreference listPref = (EditTextPreference) p;
      p.setSummary(listPref.getText()+" miles");
	  
      }
  }

	/**
	 * Returns true only for the three handled keys, so other clicks fall through to default
	 * handling.
	 */
	public boolean onPreferenceClick(Preference d) {
		if(d.getKey().equals("about"))
		{
			Intent about = new Intent(this, About.class);
			startActivity(about);
		}
		else if(d.getKey().equals("updatePharm"))
		{
			if(isNetAvail())
			{
					// The dialog is shown before the thread starts because run() ends by
					// dismissing pDialog.
					showDialog(0);
					Thread thread = new Thread(this);
		        	thread.start();
			}
			else
				showDialog(2);

		}
		else if(d.getKey().equals("removePrefs"))
		{
			editor.remove("email");
			editor.remove("distance");
			editor.commit();
			File dPharm = getFileStreamPath("pharms.xml");
			// The saved pharmacy file is deleted only in multistore mode.
			if(dPharm.exists() && multistore)
				dPharm.delete();
			finish();
		}
		else
			return false;
		return true;
	}

	// Refreshes the saved pharmacy list from the server
	public void run() 
	{
    	// With no saved file nothing is fetched, but the handler is still notified below.
    	File dPharm = getFileStreamPath("pharms.xml");
    	if(dPharm.exists())
    	{
        	try{
        	pharmacyList pList = new pharmacyList(dPharm);
    	
        	// The reply is a single line; "no store found" leaves the existing file untouched.
        	String rsp = executeHttpGet(pList.nabps);	
        	if (!rsp.equals("no store found"))
    		{
        		
        		Gson gson = new Gson();
        	try{
        		// Gson decodes each JSON object into a LinkedTreeMap; the cast to string-valued
        		// maps is unchecked.
        		ArrayList<LinkedTreeMap<String,String>> array =  gson.fromJson( rsp , ArrayList.class);
        	pList = new pharmacyList(array, dPharm);
        	pList.saveXml(dPharm);
        	}
        	catch(Exception e)
        	{
        		// Parse or save errors are caught here, so the old file is kept and the handler
        		// still fires.
        		Log.e("Pharmacy", "Problem with the GSON conversion",e);
        	}
    	}
    	
    	}
    	catch(Exception e)
    	{
    		Log.e("Pharmacy", "Problem with connection to server",e);

    	}
    	}
	
		// Sent on every path, including failures, so the progress dialog always closes.
		handler.sendEmptyMessage(0);
		
	}
	
	public String executeHttpGet(String nabps) throws Exception {
		String sUrl = "https://updates.pharmacy-service.example/pharmupdateiphone?nabp=";
		sUrl+=nabps;
		Log.v("Update Pharmacy",sUrl);

	    HttpClient client = new DefaultHttpClient();
	    HttpGet request = new HttpGet();
	    
	    // All whitespace in the whole URL is stripped, so nabps "12 34" is sent as "1234".
	    sUrl=sUrl.replaceAll("\\s+", "");
	    request.setURI(new URI(sUrl));
	        
	    HttpResponse response = client.execute(request);
	    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
	    
	    
	    // Only the first line of the body is returned; an empty body gives null, and run()'s outer
	    // catch logs the resulting exception.
	    String line = in.readLine();
	    in.close();
	    Log.v("Update Pharmacy",line);
	    return line;
	}


	/**
	 * Only ids 0 and 2 build a dialog; any other id returns null.
	 */
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog=null;
		switch(id){
		case 0:
			
			pDialog = new ProgressDialog(this);
			pDialog.setTitle("Getting Information");
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setIcon(R.drawable.wifi);
			pDialog.setMessage("Updating Pharmacy Information");
			pDialog.show();
			dialog = pDialog;
			break;
		case 2:
			
			AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
			aBuilder.setTitle("Sorry!!!");
			aBuilder.setIcon(R.drawable.wifi);
			aBuilder.setMessage("You Are Not Connected To The Internet.");
			aBuilder.setCancelable(false);
			aBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) 
				{ 			 
					nDialog.dismiss();
				}
			});
			
			nDialog = aBuilder.create();
			dialog = nDialog;
			break;
		}
		
		return dialog;
		
	}
	private boolean isNetAvail()
	{
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cManager.getActiveNetworkInfo();
		// A connection that is still being set up counts as available.
		if (netInfo != null)
		return netInfo.isConnectedOrConnecting();
		else
			return false;
	}
}
