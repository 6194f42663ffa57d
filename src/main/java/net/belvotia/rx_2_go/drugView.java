/*
 * Shows one drug image by loading a server viewer page into a WebView, with the imageUrl extra
 * appended as the img query parameter and pinch zoom enabled. The options menu reuses ua_menu with
 * refresh and pref removed, and logout closes the screen with RESULT_OK.
 */
package net.belvotia.rx_2_go;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;

public class drugView extends Activity {
	
	WebView drugView;
	String imageUrl;
	Bitmap drugImage;
	ImageView imageView;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drugview);
        drugView = (WebView) findViewById(R.id.drugImgView);
        Intent i = getIntent();
        // Expects the starting intent to carry an "imageUrl" string extra.
        imageUrl = (String)i.getExtras().get("imageUrl");
        drugView.loadUrl("https://iphone.pharmacy-portal.example/viewimage.aspx?img=" + imageUrl);
        drugView.getSettings().setBuiltInZoomControls(true);
        drugView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ua_menu, menu);
        // These items are removed because this screen has nothing to refresh or configure.
        menu.removeItem(R.id.refresh);
        menu.removeItem(R.id.pref);
        return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case (R.id.logout):
			setResult(RESULT_OK);
			finish();
			break;
		}
		// Still defers to the superclass, so its default return value is used for every item.
		return super.onOptionsItemSelected(item);
	}
}
