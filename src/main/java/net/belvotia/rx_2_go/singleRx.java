package net.belvotia.rx_2_go;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows one prescription; its button opens the drug's image in drugView.
 */
public class singleRx extends Activity implements View.OnClickListener {

	rx rx1;
	int requestCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.singlerx);
		rx1 = (rx) getIntent().getSerializableExtra("rx");

		((TextView) findViewById(R.id.sRxNum)).setText("Rx #" + rx1.rxNum);
		((TextView) findViewById(R.id.sRxPat)).setText("Patient: " + rx1.patient);
		((TextView) findViewById(R.id.sRxDoctor)).setText("Doctor: " + rx1.doctor);
		((TextView) findViewById(R.id.sRxDLF)).setText("Last Filled: " + rx1.dlf);
		((TextView) findViewById(R.id.sRxDNF)).setText("Next Fill: " + rx1.dnf);
		((TextView) findViewById(R.id.sRxDS)).setText("Days Supply: " + rx1.daySupply);
		((TextView) findViewById(R.id.sRxSig)).setText(rx1.sig);
		((TextView) findViewById(R.id.drugName)).setText(rx1.drug);
		findViewById(R.id.drugImgB).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(getApplicationContext(), drugView.class);
		i.putExtra("imageUrl", rx1.ndc);
		startActivityForResult(i, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A logout from drugView closes this screen too and is passed up.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
