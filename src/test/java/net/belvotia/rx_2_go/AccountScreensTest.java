package net.belvotia.rx_2_go;

import static net.belvotia.rx_2_go.LookupTest.click;
import static net.belvotia.rx_2_go.LookupTest.latest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The prescription list, one prescription, the drug image, the pocket profile and sign-up checks. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	static rx rx(int num, String patient, String dnf) {
		rx r = new rx();
		r.rxNum = num;
		r.patient = patient;
		r.drug = "Drug " + num;
		r.dlf = "01/02/2026";
		r.dnf = dnf;
		r.doctor = "Dr. Lee";
		r.sig = "1 daily";
		r.daySupply = 30;
		r.ndc = "00093" + num;
		return r;
	}

	static refillTable table(rx... rxs) {
		Intent i = new Intent().putExtra("rxs", new ArrayList<rx>(Arrays.asList(rxs))).putExtra("title", "12 Months")
				.putExtra("pharmacy", PharmacyTest.pharm("nabp", "111")).putExtra("uId", "u1").putExtra("multistore", true);
		refillTable t = Robolectric.buildActivity(refillTable.class, i).setup().get();
		t.lv.layout(0, 0, 480, 1600);
		return t;
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void listPutsAHeaderOverEachPatient() {
		refillTable t = table(rx(1, "Ann", "Ready"), rx(2, "ann", "Expired"), rx(3, "Bob", "05/05/2026"));
		assertEquals(Arrays.asList(null, t.rxs.get(1), t.rxs.get(2), null, t.rxs.get(4)), t.rxs);
		assertEquals("12 Months", text(t.tableTitle));
		assertEquals("Bob", text(t.adapter.getView(3, null, t.lv).findViewById(R.id.rxPat)));
		View row = t.adapter.getView(2, null, t.lv);
		assertEquals("Rx #2\r\nLast Filled: 01/02/2026", text(row.findViewById(R.id.rxDetail)));
		assertEquals(0xFFFF0000, ((TextView) row.findViewById(R.id.rxTitle)).getCurrentTextColor());
		assertFalse(t.adapter.isEnabled(0));

		shadowOf(t.lv).performItemClick(4);
		Intent one = shadowOf(t).getNextStartedActivity();
		assertEquals(singleRx.class.getName(), one.getComponent().getClassName());
		assertEquals(3, ((rx) one.getSerializableExtra("rx")).rxNum);
	}

	@Test
	public void selectModeMarksRowsAndRaisesTheAlerts() {
		rx queued = rx(5, "Ann", "05/05/2026");
		queued.queDate = new DateTime().plusDays(3);
		rx c2 = rx(1, "Ann", "Ready");
		c2.c2 = true;
		refillTable t = table(c2, rx(2, "Ann", "Expired"), rx(3, "Ann", "All Refills Used"), rx(4, "Ann", "Ready"), queued);
		t.selectRxButton.performClick();
		assertEquals("Submit", t.selectRxButton.getText().toString());
		assertEquals(View.VISIBLE, t.cancelButton.getVisibility());

		shadowOf(t.lv).performItemClick(1);
		assertTrue(shadowOf(latest()).getMessage().toString().startsWith("Electronic refill requests are not allowed"));
		assertFalse(t.rxs.get(1).sendRefill);
		click(latest(), AlertDialog.BUTTON_POSITIVE);

		shadowOf(t.lv).performItemClick(2);
		assertEquals("Expired!", shadowOf(latest()).getTitle().toString());
		click(latest(), AlertDialog.BUTTON_POSITIVE);
		shadowOf(t.lv).performItemClick(3);
		assertEquals("Out of Refills!", shadowOf(latest()).getTitle().toString());
		click(latest(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(t.rxs.get(2).sendRefill && t.rxs.get(3).sendRefill);

		shadowOf(t.lv).performItemClick(5);
		AlertDialog queue = latest();
		assertEquals("Already in Queue", shadowOf(queue).getTitle().toString());
		assertTrue(shadowOf(queue).getMessage().toString().contains(queued.queDate.toString("MM/dd/yyyy")));
		click(queue, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(queued.sendRefill);
		shadowOf(t.lv).performItemClick(5);
		click(latest(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(queued.sendRefill);
		// An alert shown before, opened again after Yes, closes with its own button.
		shadowOf(t.lv).performItemClick(1);
		click(latest(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(latest().isShowing());

		shadowOf(t.lv).performItemClick(4);
		assertTrue(t.rxs.get(4).sendRefill);
		shadowOf(t.lv).performItemClick(4);
		assertFalse(t.rxs.get(4).sendRefill);

		t.cancelButton.performClick();
		assertEquals("Refill", t.selectRxButton.getText().toString());
	}

	@Test
	public void singleRxOpensDrugImageAndPassesLogoutUp() {
		rx r = rx(7, "Ann", "06/01/2026");
		singleRx s = Robolectric.buildActivity(singleRx.class, new Intent().putExtra("rx", r)).setup().get();
		assertEquals("Rx #7", text(s.findViewById(R.id.sRxNum)));
		assertEquals("Next Fill: 06/01/2026", text(s.findViewById(R.id.sRxDNF)));
		assertEquals("Drug 7", text(s.findViewById(R.id.drugName)));
		s.findViewById(R.id.drugImgB).performClick();
		Intent img = shadowOf(s).getNextStartedActivityForResult().intent;
		assertEquals("000937", img.getStringExtra("imageUrl"));

		drugView d = Robolectric.buildActivity(drugView.class, img).setup().get();
		assertEquals("https://iphone.pharmacy-portal.example/viewimage.aspx?img=000937", shadowOf(d.drugView).getLastLoadedUrl());
		d.onOptionsItemSelected(new RoboMenuItem(R.id.logout));
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		shadowOf(s).receiveResult(img, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertTrue(s.isFinishing());
	}

	@Test
	public void pocketProfileFormatsEachList() {
		String[] info = { "Ann Smith ", "5551234", "Acme Ins", "610", "PCN1", "G7", "ID9", "Penicillin~Sulfa~",
				"Drug A;1 daily~Note only~Drug B;2 daily", "Lee,Amy,Cardiology~Park,Jo~Solo", "E11~I10", "5550100", "5550199", "01/02/1950~" };
		Intent i = new Intent().putExtra("patInfo", info).putExtra("pharm", PharmacyTest.pharm("name", "Alpha", "phone", "5550001"));
		PocketProfile p = Robolectric.buildActivity(PocketProfile.class, i).setup().get();
		assertEquals("Ann Smith", text(p.ppPatient));
		assertEquals("BIN: 610", text(p.ppInsBIN));
		assertEquals("- Penicillin\n- Sulfa", text(p.ppAllergies));
		assertEquals("Drug A\n\t1 daily\nDrug B\n\t2 daily", text(p.ppMeds));
		assertEquals("- Lee, Amy\n\tCardiology\n- Park, Jo", text(p.ppDocs));
		assertEquals("- E11\n- I10", text(p.ppICD));
		assertEquals("DOB: 01/02/1950", text(p.ppDOB));
		assertEquals("Phone: 5550001", text(p.ppPharmPhone));
	}

	@Test
	public void createAccountListsEveryProblem() {
		Intent i = new Intent().putExtra("pharmacy", PharmacyTest.pharm("nabp", "111", "spouse", "1"));
		createAccount c = Robolectric.buildActivity(createAccount.class, i).setup().get();
		assertEquals(View.GONE, c.findViewById(R.id.RelativeLayout01).getVisibility());
		assertEquals(View.VISIBLE, c.findViewById(R.id.relativeLayout2).getVisibility());
		((EditText) c.findViewById(R.id.cEmail)).setText("ann@mail");
		((EditText) c.findViewById(R.id.cPass)).setText("short");
		c.create.performClick();
		assertEquals("First Name is required\nLast Name is required\nA valid E-Mail address is required\n"
				+ "Confirmation E-Mail and E-Mail must match\nPassword must be at least 8 characters\n"
				+ "Password and confirmation password must match\n", shadowOf(latest()).getMessage().toString());

		c.cancel.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		assertNull(shadowOf(c).getResultIntent());
	}
}
