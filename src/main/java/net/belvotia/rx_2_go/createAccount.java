/*
 * Collects a sign-up form, checks it locally, and posts the account data to the selected
 * pharmacy's server on a worker thread. The reply's first line comes back through the handler on
 * the UI thread. There, a reply of "1" opens the success dialog and any other reply opens the
 * error dialog. errorString is shared state: validateFields fills it, the handler may replace it
 * with server text, and dialog 1 displays it. Dialog ids 0, 1 and 2 are the progress, error and
 * success dialogs, created lazily in onCreateDialog.
 */
package net.belvotia.rx_2_go;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ToggleButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class createAccount extends Activity implements View.OnClickListener, Runnable {

	pharmacy			pharm;
	EditText			cFName;
	EditText			cLName;
	DatePicker			cDOB;
	EditText			cEmail;
	EditText			cEmailConf;
	EditText			cPass;
	EditText			cPassConf;
	ToggleButton		spouse;
	ToggleButton		child;
	ProgressDialog		pDialog;
	Dialog 				nDialog;
	Button				cancel;
	Button				create;
	TelephonyManager 	tManager;
	String 				esc = "%7C";
	String				errorString;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.create_account);
        
        pharm = (pharmacy) getIntent().getSerializableExtra("pharmacy");
        
        cFName = (EditText) findViewById(R.id.cFName);
        cLName = (EditText) findViewById(R.id.cLName);
        cDOB   = (DatePicker) findViewById(R.id.cDOB);
        // Default the date of birth to January 1, 1970
        cDOB.init(1970, 0, 1, null);
        cEmail = (EditText) findViewById(R.id.cEmail);
        cEmailConf = (EditText) findViewById(R.id.cEmailConf);
        cPass  = (EditText) findViewById(R.id.cPass);
        cPassConf  = (EditText) findViewById(R.id.cPassConf);
        spouse = (ToggleButton) findViewById(R.id.cSpouse);
        child  = (ToggleButton) findViewById(R.id.cChild);
        
        // Each section is hidden when the pharmacy does not offer that option, but the toggles
        // inside it are still read when the request is built.
        if (!pharm.toBoolean("children"))
        	findViewById(R.id.RelativeLayout01).setVisibility(View.GONE);
        
        if (!pharm.toBoolean("spouse"))
        	findViewById(R.id.relativeLayout2).setVisibility(View.GONE);
        
        cancel = (Button) findViewById(R.id.createCancel);
        create = (Button) findViewById(R.id.createCreate);
        cancel.setOnClickListener(this);
        create.setOnClickListener(this);
        
        // This is how we "uniquely" identify this device
        tManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.createCancel:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.createCreate:
			// On success, the progress dialog is shown first and the network call runs on a
			// separate thread, so the UI thread is never blocked.
			if (validateFields()) {
				showDialog(0);
				Thread thread = new Thread(this);
				thread.start();	
			} else {
				// showDialog caches a dialog per id, so removing it first forces onCreateDialog to
				// rebuild it with the current errorString.
				this.removeDialog(1);
				this.showDialog(1);
			}
			break;
		}
	}
	
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A null obj comes from the empty message sent by run's catch, and is treated as an
			// empty reply that takes the error branch.
			String rDataStr = msg.obj == null ? "" : msg.obj.toString();
			pDialog.dismiss();
			if (rDataStr.equals("1")) {
				showDialog(2);
			} else {
				// An empty reply or one containing an HTML page is replaced by a generic message;
				// any other reply text is shown to the user as the error.
				if (rDataStr.equals("") || rDataStr.contains("DOCTYPE") || rDataStr.contains("HTML") )
					errorString = "There was a problem setting up your account.\n\nPlease try again later.";
				else
					errorString = rDataStr;
				removeDialog(1);
				showDialog(1);
			}
		}
	};
	
	/**
	 * Joins eight fields with esc in a fixed order: device id, email, password, date of birth,
	 * spouse flag, child flag, first name, last name. Any exception is caught here and "" is
	 * returned, and readLine gives null if the body is empty.
	 */
	public String executeCreateAccount() throws Exception {
		BufferedReader in = null;
		String line = "";
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost request = new HttpPost();
			// Start with device ID
			String mData = tManager.getDeviceId() + esc;
			// Email
			mData += cEmail.getText() + esc;
			// Password
			mData += cPass.getText() + esc;
			// DOB (m/d/yyyy)
			mData += (cDOB.getMonth() + 1) + "/" + cDOB.getDayOfMonth() + "/" + cDOB.getYear() + esc;
			// Spouse yes no
			mData += (spouse.isChecked() ? 1 : 0) + esc;
			// Child yes no
			mData += (child.isChecked() ? 1 : 0 ) + esc;
			// FName
			mData += cFName.getText() + esc;
			// LName
			mData += cLName.getText();
			request.setEntity(new StringEntity(mData));
			String sUrl = "https://" + pharm.nabp + ".pharmacy-portal.example/setupAcctiphone";
			// URI rejects raw spaces, so any whitespace run in the nabp value becomes %20, for
			// example "ab c" becomes "ab%20c".
			sUrl = sUrl.replaceAll("\\s+", "%20");
			request.setURI(new URI(sUrl));
			HttpResponse response = client.execute(request);
			in = new BufferedReader(new InputStreamReader(response
					.getEntity().getContent()));
			line =  in.readLine();			
			in.close();

		} catch (Exception e) {
			// Closes the reader only when the failure happened after the response stream was
			// opened.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return line;
	}
	

	@Override
	public void run() {
		try {
			String rData = executeCreateAccount();
			Message rMsg = Message.obtain();
			rMsg.obj = rData;
			handler.sendMessage(rMsg);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(0);
		}
		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    // pDialog is kept in a field so the handler can dismiss it when the reply arrives.
	    if(id == 0){ // we'll use this to just show a progress dialog
    	   pDialog = new ProgressDialog(this);
		   pDialog.setTitle("Please Wait");
		   pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		   pDialog.setIcon(R.drawable.wifi);
		   pDialog.setMessage("Creating Your Account");
		   pDialog.show();
		   return pDialog;
	    } else if (id == 1) {
	    	 AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
	            aBuilder.setTitle("Oops!");
	            aBuilder.setMessage(errorString);
	            aBuilder.setCancelable(false);
	            aBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						nDialog.dismiss();
					}
				});
	            // Dialogs 1 and 2 both store themselves in nDialog, and their Ok buttons dismiss
	            // whatever nDialog holds.
	            nDialog = aBuilder.create();
			    return nDialog;
	    } else if (id == 2) {
	    	AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
            aBuilder.setTitle("Success");
            aBuilder.setMessage("Your web account has been created. Please contact the pharmacy to activate your account and complete setup.");
            aBuilder.setCancelable(false);
            aBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					nDialog.dismiss();
					// Returns the entered email to the calling activity under the "email" extra.
					Intent intent = new Intent();
					intent.putExtra("email", cEmail.getText().toString());
					setResult(RESULT_OK, intent);
					finish();
				}
			});
            nDialog = aBuilder.create();
		    return nDialog;
	    } else
	    	return null;

	}
	
	/**
	 * Gathers every failing rule into errorString, one message per line, so all problems are
	 * reported together. The result is false exactly when at least one message was added.
	 */
	protected Boolean validateFields() {
		errorString = "";
		
		// This is the first check, so it assigns errorString and the later checks append to it.
		if (cFName.getText().length() < 1)
			errorString = "First Name is required\n";
		
		if (cLName.getText().length() < 1)
			errorString += "Last Name is required\n";
		
		if (!isEmailValid(cEmail.getText()))
			errorString += "A valid E-Mail address is required\n";
		
		if (!cEmail.getText().toString().equals(cEmailConf.getText().toString()))
			errorString += "Confirmation E-Mail and E-Mail must match\n";

		if (cPass.getText().length() < 8)
			errorString += "Password must be at least 8 characters\n";
		
		if (!cPass.getText().toString().equals(cPassConf.getText().toString()))
			errorString += "Password and confirmation password must match\n";
		
		if (errorString.length() > 0)
			return false;
		else
			return true;
	}
	
	public static boolean isEmailValid(Editable editable) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(editable);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

}
