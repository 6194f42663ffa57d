/*
 * Shows a patient profile summary from two extras: a pharmacy object for the pharmacy name and
 * phone, and a string array of patient fields read by fixed position. Positions 0 to 9 are read
 * unconditionally, and 10 to 13 only when the array is long enough. Multi-value fields hold items
 * separated by ~ and are each turned into one text block, one entry per item.
 */
package net.belvotia.rx_2_go;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class PocketProfile extends Activity {

	String[] patInfo;
	TextView ppPatient;
	TextView ppAllergies;
	TextView ppMeds;
	TextView ppDocs;
	TextView ppICD;
	TextView ppPPhone;
	TextView ppCPhone;
	TextView ppDOB;
	TextView ppPharmName;
	TextView ppPharmPhone;
	TextView ppPharmFax;
	TextView ppInsName;
	TextView ppInsBIN;
	TextView ppInsPCN;
	TextView ppInsGroup;
	TextView ppInsID;
	
	pharmacy pharm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pocketprofile);
		
		ppPatient = (TextView) findViewById(R.id.ppPatient);
		ppPharmName = (TextView) findViewById(R.id.ppPharmName);
		ppPharmPhone = (TextView) findViewById(R.id.ppPharmPhone);
		ppPharmFax = (TextView) findViewById(R.id.ppPharmFax);
		ppInsName = (TextView) findViewById(R.id.ppInsName);
		ppInsBIN = (TextView) findViewById(R.id.ppInsBIN);
		ppInsPCN = (TextView) findViewById(R.id.ppInsPCN);
		ppInsGroup = (TextView) findViewById(R.id.ppInsGroup);
		ppInsID = (TextView) findViewById(R.id.ppInsID);
		ppICD = (TextView) findViewById(R.id.ppICD);
		ppMeds = (TextView) findViewById(R.id.ppMeds);
		ppAllergies = (TextView) findViewById(R.id.ppAllergies);
		ppDocs = (TextView) findViewById(R.id.ppDocs);
		ppPPhone = (TextView) findViewById(R.id.ppPPhone);
		ppCPhone = (TextView) findViewById(R.id.ppCPhone);
		ppDOB = (TextView) findViewById(R.id.ppDOB);
		
		Intent i = getIntent();
		pharm = (pharmacy) i.getExtras().get("pharm");
		patInfo = (String[]) i.getExtras().get("patInfo");
		
		// Index 0 is the patient, 1 the pharmacy fax, 2 to 6 the insurance name, BIN, PCN, group
		// and ID; an array shorter than ten entries throws ArrayIndexOutOfBoundsException at the
		// reads below.
		ppPatient.setText(patInfo[0].trim());
		ppPharmFax.setText("Fax: " + patInfo[1].trim());
		ppInsName.setText(patInfo[2].trim());
		ppInsBIN.setText("BIN: " + patInfo[3].trim());
		ppInsPCN.setText("PCN: " + patInfo[4].trim());
		ppInsGroup.setText("Group: " + patInfo[5].trim());
		ppInsID.setText("ID: " + patInfo[6].trim());
		
		String tempStr = "";
		// Each non-empty allergy item becomes a dashed line, so "Penicillin~Latex" gives "-
		// Penicillin" and "- Latex".
		String[] algArr = patInfo[7].split("\\~");
		for (int x=0; x<algArr.length; x++) {
			if (algArr[x].length() > 0)
				tempStr += "- "+ algArr[x].trim() + "\n";
		}
		// Drops the newline added after the last item; the length check keeps substring from
		// running on an empty string.
		if (tempStr.length() > 0)
			tempStr = tempStr.substring(0, tempStr.length()-1);
		ppAllergies.setText(tempStr);
		
		tempStr = "";
		String[] medArr = patInfo[8].split("\\~");
		for (int x=0; x<medArr.length; x++) {
			// Each medication is name;detail, shown as the name then the detail on an indented
			// line; an item with no second part is skipped.
			String[] med = medArr[x].split(";");
			if (med.length > 1)
				tempStr += med[0].trim() + "\n\t" + med[1].trim() + "\n";
		}
		if (tempStr.length() > 0)
			tempStr = tempStr.substring(0, tempStr.length()-1);
		ppMeds.setText(tempStr);
		
		tempStr = "";
		String[] docArr = patInfo[9].split("\\~");
		for (int x=0; x<docArr.length; x++) {
			// Doctors are comma separated: three or more parts add an indented third line, two
			// parts give one line, and a single part is skipped.
			String[] doc = docArr[x].split("\\,");
			if (doc.length > 2)
				tempStr += "- " + doc[0].trim() + ", " + doc[1].trim() + "\n\t" + doc[2].trim() + "\n";
			else if (doc.length > 1)
				tempStr += "- " + doc[0].trim() + ", " + doc[1].trim() + "\n";			
		}
		if (tempStr.length() > 0)
			tempStr = tempStr.substring(0, tempStr.length()-1);
		ppDocs.setText(tempStr);

		tempStr = "";
		if (patInfo.length > 10) {
			String[] icdArr = patInfo[10].split("\\~");
			// Every ~ item gets a dash here, empty ones included.
			for (int x=0; x<icdArr.length; x++) {
				tempStr += "- " + icdArr[x].trim() + "\n";
			}
			if (tempStr.length() > 0)
				tempStr = tempStr.substring(0, tempStr.length()-1);
			ppICD.setText(tempStr);
		}
		
		if (patInfo.length > 11) {
			ppPPhone.setText("Pat Phone: " + patInfo[11]);
		}
		
		if (patInfo.length > 12) {
			ppCPhone.setText("Cell Phone: " + patInfo[12]);  
		}
		
		if (patInfo.length > 13) {
			
			// A single trailing ~ is cut from the date of birth before it is shown.
			if (patInfo[13].endsWith("~")) { patInfo[13] = patInfo[13].substring(0, patInfo[13].length()-1); }
			ppDOB.setText("DOB: " + patInfo[13]);
		}
		
		ppPharmName.setText(pharm.name);
		ppPharmPhone.setText("Phone: " + pharm.phone);
	}
}
