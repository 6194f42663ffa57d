package net.belvotia.rx_2_go;

import static net.belvotia.rx_2_go.LookupTest.click;
import static net.belvotia.rx_2_go.LookupTest.latest;
import static net.belvotia.rx_2_go.PharmacyTest.pharmsFile;
import static net.belvotia.rx_2_go.ServerRequestsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.PharmacyServer;

/** The launcher screen against the pharmacy server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@BeforeClass
	public static void server() throws Exception {
		PharmacyServer.startProcess();
	}

	static ActivityController<login> start(boolean savedPharmacy) {
		if (savedPharmacy) {
			new pharmacyList(ServerRequestsTest.mainStreet()).saveXml(pharmsFile());
		}
		return Robolectric.buildActivity(login.class).setup();
	}

	static String search(login l, String zip) throws InterruptedException {
		l.onOptionsItemSelected(new RoboMenuItem(R.id.pharm));
		AlertDialog ask = latest();
		((EditText) shadowOf(ask).getView()).setText(zip);
		click(ask, AlertDialog.BUTTON_POSITIVE);
		await(() -> !l.pDialog.isShowing());
		Intent lookup = shadowOf(l).getNextStartedActivity();
		if (lookup == null) {
			return shadowOf(latest()).getMessage().toString();
		}
		String names = "";
		for (pharmacy p : ((pharmacyList) lookup.getSerializableExtra("pharmacies")).getPharmacies()) {
			names += p.name + ";";
		}
		return names;
	}

	@Test
	public void findsPharmaciesWithinTheDistance() throws Exception {
		login l = start(false).get();
		assertEquals("Choose a pharmacy from the menu", l.pName.getText().toString());
		// Without a pharmacy, logging in asks for a zip code first.
		l.findViewById(R.id.loginBut).performClick();
		assertEquals("Find a Pharmacy", shadowOf(latest()).getTitle().toString());

		l.getSharedPreferences("distance", 0).edit().putString("distance", "5").commit();
		assertEquals("Main Street Pharmacy;Riverside Drug;", search(l, "19103"));
		l.getSharedPreferences("distance", 0).edit().putString("distance", "80").commit();
		assertEquals("Main Street Pharmacy;Riverside Drug;Valley Apothecary;", search(l, "19103"));
		assertEquals("No pharmacies were found near 90210.", search(l, "90210"));
	}

	static void logIn(login l, String email, String password) throws InterruptedException {
		l.email.setText(email);
		l.pw.setText(password);
		l.findViewById(R.id.loginBut).performClick();
		if (l.pDialog != null) {
			await(() -> !l.pDialog.isShowing());
		}
	}

	@Test
	public void logsInToTheAccountMenu() throws Exception {
		ActivityController<login> c = start(true);
		login l = c.get();
		assertEquals("Main Street Pharmacy", l.pName.getText().toString());
		logIn(l, "ann@mail.com", "password1");
		Intent account = shadowOf(l).getNextStartedActivityForResult().intent;
		assertEquals("u100", account.getStringExtra("uId"));
		assertFalse((Boolean) account.getSerializableExtra("noData"));
		assertEquals(7, ((ArrayList<?>) account.getSerializableExtra("all")).size());

		userAccount ua = Robolectric.buildActivity(userAccount.class, account).setup().get();
		ua.lv.layout(0, 0, 480, 1600);
		assertEquals("Refills Due Soon (2)", ServerRequestsTest.row(ua, 1));
		assertEquals("Expired / No Refills (2)", ServerRequestsTest.row(ua, 5));
		ua.onOptionsItemSelected(new RoboMenuItem(R.id.logout));
		shadowOf(l).receiveResult(account, shadowOf(ua).getResultCode(), null);
		assertEquals("", l.pw.getText().toString());
	}

	@Test
	public void refusesEmptyFieldsAndWrongPasswords() throws Exception {
		login l = start(true).get();
		logIn(l, "ann@mail.com", "");
		assertEquals("Please enter your e-mail address and password.", shadowOf(latest()).getMessage().toString());
		logIn(l, "ann@mail.com", "wrong");
		assertEquals("The e-mail address or password is not correct.", shadowOf(latest()).getMessage().toString());
	}

	@Test
	public void createdAccountFillsTheEmail() throws Exception {
		login l = start(true).get();
		l.findViewById(R.id.createBut).performClick();
		Intent create = shadowOf(l).getNextStartedActivityForResult().intent;
		assertEquals(ServerRequestsTest.MAIN_STREET, ((pharmacy) create.getSerializableExtra("pharmacy")).nabp);

		createAccount ca = ServerRequestsTest.signUp(create, "dan@mail.com");
		click(latest(), AlertDialog.BUTTON_POSITIVE);
		shadowOf(l).receiveResult(create, Activity.RESULT_OK, shadowOf(ca).getResultIntent());
		assertEquals("dan@mail.com", l.email.getText().toString());

		// The new account logs in, with no prescriptions yet.
		logIn(l, "dan@mail.com", "pass&word#9");
		Intent account = shadowOf(l).getNextStartedActivityForResult().intent;
		assertEquals(true, account.getSerializableExtra("noData"));
	}
}
