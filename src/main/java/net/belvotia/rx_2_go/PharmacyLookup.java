/*
 * Shows a set of pharmacies both as map markers and as a list, taken from a pharmacyList in the
 * Intent extras along with the current default pharmacy. onCreate copies the default flag onto the
 * entry whose nabp matches, adds one marker per pharmacy, then zooms and centers the map so all
 * markers fit. A tap on a list row opens PharmDetail; a long press asks whether to save that
 * pharmacy as favorite and writes it to pharms.xml. When either path saves a favorite, this
 * activity sets RESULT_OK and finishes so its own caller sees the change.
 */
package net.belvotia.rx_2_go;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PharmacyLookup extends MapActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	String inData;
	int requestCode;
	int minLat;
	int maxLat;
	int minLon;
	int maxLon;
	pharmacy defPharm;
	
	MapView map;
	mapOverlayItems itemizedoverlay;
	ListView lv;
	/**
	 * Pharmacies in the same order as the list rows, so a row position indexes straight into this
	 * array.
	 */
	pharmacy[] pharmArray;
	Boolean multistore;
	/**
	 * The pharmacy chosen by the last long press, read by the favorite dialog's Yes handler.
	 */
	pharmacy selPharm;
	Dialog nDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pharmacy_lookup);
		
		Intent i = getIntent();
		multistore = (Boolean) i.getSerializableExtra("multistore");
		Bundle extras = i.getExtras();
		defPharm = (pharmacy) extras.get("defPharm");
		pharmacyList list = (pharmacyList) extras.get("pharmacies");
		
		map = (MapView) findViewById(R.id.map);
		map.setBuiltInZoomControls(true);
		List<Overlay> mapItems = map.getOverlays();
		Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
		itemizedoverlay = new mapOverlayItems(drawable, this);

		ArrayList<pharmacy> pharms = list.getPharmacies();
		GeoPoint[] geoArr = new GeoPoint[pharms.size()];
		
		pharmArray = new pharmacy[pharms.size()];
		int cnt = 0;
		
		GeoPoint p;
		for (pharmacy pharm : pharms) {
			// Copies the default flag onto the matching entry so the list adapter can show its
			// default image.
			if (defPharm != null) {
				if (pharm.nabp.equals(defPharm.nabp)) //if pharm is the default pharmacy
					pharm.setIsDefault(defPharm.isDefault); //update the default pharmacy field of the pharmacy object
			}

			// Degrees are scaled to the integer microdegrees GeoPoint uses, e.g. latitude
			// 41.878113 becomes 41878113; the cast truncates rather than rounds.
			p = new GeoPoint((int)(new Double(pharm.latitude) * 1000000), (int)(new Double(pharm.longitude)*1000000));
			geoArr[cnt] = p;
			OverlayItem item = new OverlayItem(p, pharm.name,  pharm.address);
			itemizedoverlay.addOverlay(item, pharm);
			pharmArray[cnt++] = pharm;
		}

		lv = (ListView) findViewById(R.id.pLookupList);
		lv.setDivider(null);
		lv.setOnItemClickListener(this);
		lv.setOnItemLongClickListener(this);

		mapItems.add(itemizedoverlay);
		
		//find out what the span has to be to cover all points
		int minLat = Integer.MAX_VALUE;
		int maxLat = Integer.MIN_VALUE;
		int minLon = Integer.MAX_VALUE;
		int maxLon = Integer.MIN_VALUE;
		int latTemp = 0;
		int lonTemp = 0;
		
		for (GeoPoint item:geoArr) {
			latTemp = item.getLatitudeE6();
			lonTemp = item.getLongitudeE6();
            maxLat = Math.max(latTemp, maxLat);
            minLat = Math.min(latTemp, minLat);
            maxLon = Math.max(lonTemp, maxLon);
            minLon = Math.min(lonTemp, minLon);
        }
		
		// Asks for 1.2 times the box so edge markers sit inside the view, e.g. a 10000 by 20000
		// span requests 12000 by 24000, then centers on the box midpoint.
		double fitFactor = 1.2;
		map.getController().zoomToSpan((int)(Math.abs(maxLat - minLat) * fitFactor), (int)(Math.abs(maxLon - minLon) * fitFactor));
		map.getController().animateTo(new GeoPoint( (maxLat + minLat)/2, (maxLon + minLon)/2 ));
		
		// The adapter gets a new list copied from pharmArray, so row positions match pharmArray
		// indices.
		ArrayList<pharmacy> pList = new ArrayList<pharmacy> (Arrays.asList(pharmArray));		
		ListAdapter adapter =new ListAdapter(getApplicationContext(), pList);
		lv.setAdapter(adapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Asks the overlay to dismiss its dialog when one of its items still has focus on return
		// to this screen.
		if (itemizedoverlay.getFocus()!=null)
			itemizedoverlay.dismissDialog();
	}
	
	/**
	 * No route is drawn on the map, which MapActivity requires subclasses to declare.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		pharmacy pharm = pharmArray[position];
		
		Intent intent = new Intent(getApplicationContext(), PharmDetail.class);
		intent.putExtra("pharmacy", pharm);
		intent.putExtra("multistore", multistore);
		// PharmDetail reports RESULT_OK after saving a favorite, which onActivityResult passes on.
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Any other result, such as a removal or a back press, leaves this list open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   super.onActivityResult(requestCode, resultCode, data);
	   if (resultCode == RESULT_OK) { //a pharmacy was saved as favorite, so pass the result on
		   setResult(RESULT_OK);
		   finish();
	   }
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		selPharm = pharmArray[position];
		showDialog(0);
		// Returning true consumes the long press so the ordinary item click does not also fire.
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Built once for id 0 and reused by showDialog, so the Yes handler reads selPharm at click
		// time rather than capturing it here.
		AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
		aBuilder.setMessage("Save As Favorite?");
		aBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				File dPharm = getFileStreamPath("pharms.xml");
				// An existing file is loaded, changed and rewritten; a failure there is logged and
				// the result is still RESULT_OK.
				if (dPharm.exists()) {
					try {
						pharmacyList list = new pharmacyList(dPharm);
						list.pharmaciesToArray();
						list.setFavorite(selPharm);
						list.saveXml(dPharm);
						
					} catch (Exception e) {
						Log.e("Pharmacy Lookup", "Could not set the pharmacy to favorite and write it", e);
					}
				} else {
					// With no file yet, the chosen pharmacy is marked default and becomes the only
					// entry of a new file.
					selPharm.setIsDefault(true);
					pharmacyList list = new pharmacyList(selPharm);
					list.saveXml(dPharm);
				}
				setResult(RESULT_OK);
				finish();
			}
		});
		aBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				nDialog.dismiss();
			}
		});
		nDialog = aBuilder.create();
		return nDialog;
	}
}
