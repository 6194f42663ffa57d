package net.belvotia.rx_2_go;

import static net.belvotia.rx_2_go.PharmacyTest.json;
import static net.belvotia.rx_2_go.PharmacyTest.pharmsFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Finding a pharmacy on the map and list, its detail, and saving or removing a favourite. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {

	static final String PHARMS = "[{\"nabp\":\"111\",\"name\":\"Alpha\",\"address\":\"1 Main\",\"phone\":\"5550001\",\"latitude\":\"40.0\",\"longitude\":\"-75.0\"},"
			+ "{\"nabp\":\"222\",\"name\":\"Beta\",\"address\":\"2 Oak\",\"phone\":\"5550002\",\"latitude\":\"40.1\",\"longitude\":\"-75.2\",\"web\":\"beta.example\"}]";

	PharmacyLookup lookup() {
		pharmacyList list = new pharmacyList(json(PHARMS));
		// The saved default, as login passes it; the search's own list has no flags.
		pharmacy def = PharmacyTest.pharm("nabp", "222", "isDefault", "true");
		Intent i = new Intent().putExtra("pharmacies", list).putExtra("defPharm", def).putExtra("multistore", true);
		PharmacyLookup a = Robolectric.buildActivity(PharmacyLookup.class, i).setup().get();
		a.lv.layout(0, 0, 480, 800);
		return a;
	}

	static AlertDialog latest() {
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mapAndListShowEveryPharmacy() {
		PharmacyLookup a = lookup();
		assertEquals(2, a.itemizedoverlay.size());
		assertEquals(a.itemizedoverlay, a.map.getOverlays().get(0));
		// Centre of the two points, span widened by a fifth.
		assertEquals(40050000, a.map.getMapCenter().getLatitudeE6());
		assertEquals(-75100000, a.map.getMapCenter().getLongitudeE6());
		assertEquals(120000, a.map.getLatitudeSpan());
		assertEquals(240000, a.map.getLongitudeSpan());

		View row = a.lv.getAdapter().getView(1, null, a.lv);
		assertEquals("Beta", ((TextView) row.findViewById(R.id.nameTv)).getText().toString());
		assertEquals("2 Oak\r\n5550002", ((TextView) row.findViewById(R.id.addTv)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.defImg).getVisibility());
		assertEquals(View.GONE, a.lv.getAdapter().getView(0, null, a.lv).findViewById(R.id.defImg).getVisibility());

		shadowOf(a.lv).performItemClick(0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(PharmDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("111", ((pharmacy) detail.getSerializableExtra("pharmacy")).nabp);
	}

	@Test
	public void markerTapOpensPopupThenDetail() {
		PharmacyLookup a = lookup();
		assertTrue(a.itemizedoverlay.onTap(new GeoPoint(40090000, -75190000), a.map));
		AlertDialog popup = latest();
		assertEquals("Beta", ((TextView) popup.findViewById(R.id.overlayName)).getText().toString());
		assertEquals("2 Oak", ((TextView) popup.findViewById(R.id.overlayAddr)).getText().toString());
		popup.findViewById(R.id.overlayButton).performClick();
		Intent detail = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("222", ((pharmacy) detail.getSerializableExtra("pharmacy")).nabp);
	}

	@Test
	public void longPressSavesFavourite() {
		PharmacyLookup a = lookup();
		ListView lv = a.lv;
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		AlertDialog d = latest();
		assertEquals("Save As Favorite?", shadowOf(d).getMessage().toString());
		click(d, AlertDialog.BUTTON_POSITIVE);
		assertEquals("111", new pharmacyList(pharmsFile()).defPharm.nabp);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	PharmDetail detail(String json) {
		pharmacyList saved = new pharmacyList(json(PHARMS));
		saved.saveXml(pharmsFile());
		pharmacy p = new pharmacyList(json(json)).defPharm;
		return Robolectric.buildActivity(PharmDetail.class, new Intent().putExtra("pharmacy", p)).setup().get();
	}

	@Test
	public void detailSavesAndRemoves() {
		PharmDetail d = detail("[{\"nabp\":\"111\",\"name\":\"Alpha\",\"hours1\":\"9-5\",\"webText\":\"Our site\"}]");
		assertEquals("\r\n9-5\r\n\r\n", ((TextView) d.findViewById(R.id.pHours)).getText().toString());
		assertEquals("Our site", ((TextView) d.findViewById(R.id.pWeb)).getText().toString());
		d.saveB.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		assertEquals("111", new pharmacyList(pharmsFile()).defPharm.nabp);

		d = detail("[{\"nabp\":\"222\",\"name\":\"Beta\"}]");
		d.removeB.performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(d).getResultCode());
		pharmacyList left = new pharmacyList(pharmsFile());
		assertEquals(1, left.getPharmacies().size());
		assertEquals("111", left.defPharm.nabp);
		assertTrue(d.isFinishing());
	}

	@Test
	public void detailCallsThePharmacyAndHidesButtonsForOneStore() {
		PharmDetail d = detail(PHARMS);
		// One tap, down then up, opens the web site once.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			d.findViewById(R.id.pWeb).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1, 1, 0));
		}
		assertEquals("http://beta.example", shadowOf(d).getNextStartedActivity().getDataString());
		assertNull(shadowOf(d).getNextStartedActivity());
		d.pPhone.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		AlertDialog call = latest();
		assertEquals("Call the pharmacy?", shadowOf(call).getTitle().toString());
		click(call, AlertDialog.BUTTON_POSITIVE);
		Intent dial = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:5550002", dial.getDataString());

		pharmacy p = new pharmacyList(json(PHARMS)).defPharm;
		Intent i = new Intent().putExtra("pharmacy", p).putExtra("multistore", false);
		PharmDetail one = Robolectric.buildActivity(PharmDetail.class, i).setup().get();
		assertEquals(View.GONE, one.saveB.getVisibility());
		assertFalse(one.removeB.getVisibility() == View.VISIBLE);
	}
}
