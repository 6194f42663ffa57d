package net.belvotia.rx_2_go;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.prVer)).setText("Version " + BuildConfig.VERSION_NAME);
		((TextView) findViewById(R.id.license)).setText(R.string.license);
	}
}
