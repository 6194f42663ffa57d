/*
 * Drives the account, sign-up, refill and settings screens under Robolectric against the
 * PharmacyServer process, which answers from stubs/data.txt. Each test builds an activity from an
 * Intent, triggers a request by clicking or selecting a menu item, and then polls the main looper
 * with await until the activity's progress dialog closes. After that it reads the dialog or data
 * the reply left behind. Tests check what the server records, such as the refill log in
 * PharmacyServer.REQUESTS and the pharms.xml that PharmacyTest.pharmsFile names, and they also
 * check what the screens show.
 */
package net.belvotia.rx_2_go;

import static net.belvotia.rx_2_go.LookupTest.click;
import static net.belvotia.rx_2_go.LookupTest.latest;
import static net.belvotia.rx_2_go.PharmacyTest.pharmsFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import stubserver.PharmacyServer;

/** The screens that send requests to the pharmacy servers, against the stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {

	/**
	 * The nabp that every account, sign-up and refill test sends; the update test saves a pharmacy
	 * under it and expects the server's name for it back.
	 */
	static final String MAIN_STREET = "1234563";

	/**
	 * startProcess returns at once if a server process is already recorded in the system
	 * properties, so each test class can call it and only one process starts.
	 */
	@BeforeClass
	public static void server() throws Exception {
		PharmacyServer.startProcess();
	}

	/** Runs the main looper until the reply of a background request has been handled. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// Robolectric's main looper runs posted work only when idled, so each round runs queued UI
		// tasks and then sleeps; 500 rounds of 20 ms give a background reply about 10 seconds.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A last idle runs what was posted after done turned true, and the assertion fails the
		// test if the time ran out first.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	static pharmacy mainStreet() {
		// customOrderConfirm is appended to the refill success message, which is where "You will
		// get a call." in refillRequestReachesThePharmacy comes from.
		return PharmacyTest.pharm("nabp", MAIN_STREET, "name", "Main Street Pharmacy", "customOrderConfirm", "You will get a call.");
	}

	static userAccount account(String uId) {
		ArrayList<rx> none = new ArrayList<rx>();
		// Every category list starts empty and noData starts false, so every count shown after a
		// refresh comes from the server's reply.
		Intent i = new Intent().putExtra("pharmacy", mainStreet()).putExtra("uId", uId).putExtra("multistore", true)
				.putExtra("all", none).putExtra("dueSoon", none).putExtra("overdue", none).putExtra("recentFills", none)
				.putExtra("noFills", none).putExtra("noData", false);
		userAccount ua = Robolectric.buildActivity(userAccount.class, i).setup().get();
		// Lays the list out at 480 by 1600 so that its rows exist as child views when a test
		// clicks one by position.
		ua.lv.layout(0, 0, 480, 1600);
		return ua;
	}

	static String row(userAccount ua, int position) {
		// Builds a fresh row from the adapter, so it reads the adapter's current data even if the
		// list has not been redrawn.
		return ((TextView) ua.lv.getAdapter().getView(position, null, ua.lv).findViewById(R.id.uaTitle)).getText().toString();
	}

	static void refresh(userAccount ua) throws InterruptedException {
		ua.onOptionsItemSelected(new RoboMenuItem(R.id.refresh));
		// Takes the dialog shown by the refresh item as its progress spinner; the wait ends when
		// that dialog closes, whatever the reply was.
		Dialog spinner = ShadowDialog.getLatestDialog();
		await(() -> !spinner.isShowing());
	}

	@Test
	public void refreshCountsEachCategory() throws Exception {
		userAccount ua = account("u100");
		refresh(ua);
		// Row 0 is not a category; it opens the patient picker, and rows 1 to 5 hold the counts.
		assertEquals("Refills Due Soon (2)", row(ua, 1));
		assertEquals("Refills Overdue (1)", row(ua, 2));
		assertEquals("Recent Prescriptions (1)", row(ua, 3));
		assertEquals("Last 12 Months (7)", row(ua, 4));
		assertEquals("Expired / No Refills (2)", row(ua, 5));
		// The drug name and its strength arrive separated by \r\n and are kept that way.
		assertEquals("Amoxicillin\r\n500mg capsules", ua.recentFills.get(0).drug);
		assertEquals("Bob Smith", ua.noFills.get(1).patient);

		shadowOf(ua.lv).performItemClick(5);
		Intent list = shadowOf(ua).getNextStartedActivity();
		// The title passed to the list screen is the category name without its count.
		assertEquals("Expired / No Refills", list.getStringExtra("title"));

		ua.onBackPressed();
		AlertDialog logout = latest();
		assertEquals("Logout?", shadowOf(logout).getTitle().toString());
		// Confirming logout finishes the screen with RESULT_OK.
		click(logout, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Activity.RESULT_OK, shadowOf(ua).getResultCode());
	}

	@Test
	public void refreshShowsNoDataAndServerErrors() throws Exception {
		// The server has no account "nobody", so service throws and the reply is a 500 error page;
		// the app shows it as no connection and the counts stay at zero.
		userAccount ua = account("nobody");
		refresh(ua);
		assertEquals("You Are Not Connected To The Internet.", shadowOf(latest()).getMessage().toString());
		assertEquals("Last 12 Months (0)", row(ua, 4));

		ua = account("u200");
		// For u200 the test expects the NO_DATA reply path, which sets noData and shows its
		// message, not an error.
		refresh(ua);
		assertTrue(ua.noData);
		assertTrue(shadowOf(latest()).getMessage().toString().startsWith("No current prescriptions"));
	}

	@Test
	public void patientPickerOpensPocketProfile() throws Exception {
		userAccount ua = account("u100");
		refresh(ua);
		// Row 0 sends a patient list request first, and the picker opens only after its progress
		// dialog closes.
		shadowOf(ua.lv).performItemClick(0);
		await(() -> !ua.pDialog.isShowing());
		AlertDialog picker = latest();
		assertEquals("Bob Smith", shadowOf(picker).getItems()[1].toString());
		// Picking a patient sends a profile request; the reply's fields, split on the bar, become
		// patInfo, and the last one keeps its trailing ~.
		shadowOf(picker).clickOnItem(0);
		await(() -> !ua.pDialog.isShowing());
		Intent pp = shadowOf(ua).getNextStartedActivity();
		String[] info = pp.getStringArrayExtra("patInfo");
		assertEquals("Ann Smith", info[0]);
		assertEquals("03/14/1962~", info[13]);
		// The refresh's spinner closes after the picker's has been shown.
		refresh(ua);
	}

	@Test
	public void serverDownLeavesTheAccountScreenOpen() throws Exception {
		userAccount ua = account("u100");
		shadowOf(ua.lv).performItemClick(0);
		await(() -> !ua.pDialog.isShowing());
		AlertDialog picker = latest();
		// The picker is opened while the server runs, and the server is stopped just before the
		// choice, so only the profile request and later ones fail.
		PharmacyServer.stopProcess();
		try {
			shadowOf(picker).clickOnItem(0);
			await(() -> !ua.pDialog.isShowing());
			// A failed profile request starts no activity and does not finish the account screen.
			assertNull(shadowOf(ua).getNextStartedActivity());
			shadowOf(ua.lv).performItemClick(0);
			await(() -> !ua.pDialog.isShowing());
			refresh(ua);
			assertEquals("You Are Not Connected To The Internet.", shadowOf(latest()).getMessage().toString());
			assertFalse(ua.isFinishing());
		} finally {
			// stopProcess removed the running marker, so this starts a new process for the tests
			// that follow.
			PharmacyServer.startProcess();
		}
	}

	static createAccount signUp(Intent i, String email) throws InterruptedException {
		createAccount c = Robolectric.buildActivity(createAccount.class, i).setup().get();
		// A first try with empty fields fails the checks.
		c.create.performClick();
		// Each pair is a field id and an index into the values, so both e-mail fields get the
		// address and both password fields get pass&word#9.
		for (int[] f : new int[][] { { R.id.cFName, 0 }, { R.id.cLName, 1 }, { R.id.cEmail, 2 }, { R.id.cEmailConf, 2 }, { R.id.cPass, 3 }, { R.id.cPassConf, 3 } }) {
			((EditText) c.findViewById(f[0])).setText(new String[] { "Cy", "Young", email, "pass&word#9" }[f[1]]);
		}
		c.create.performClick();
		await(() -> !c.pDialog.isShowing());
		return c;
	}

	@Test
	public void createAccountPostsToThePharmacy() throws Exception {
		// A new address makes the server add an account and answer "1", which the app shows as
		// Success and returns to its caller.
		createAccount c = signUp(new Intent().putExtra("pharmacy", mainStreet()), "cy@mail.com");
		AlertDialog ok = latest();
		assertEquals("Success", shadowOf(ok).getTitle().toString());
		click(ok, AlertDialog.BUTTON_POSITIVE);
		assertEquals("cy@mail.com", shadowOf(c).getResultIntent().getStringExtra("email"));

		// The server refuses an address it already holds for the same pharmacy,
		// case-insensitively, and the app shows that text as it is.
		signUp(new Intent().putExtra("pharmacy", mainStreet()), "ann@mail.com");
		assertEquals("That e-mail address already has an account at this pharmacy.", shadowOf(latest()).getMessage().toString());
	}

	static refillTable table(int... nums) {
		rx[] rxs = new rx[nums.length];
		for (int x = 0; x < nums.length; x++) {
			rxs[x] = AccountScreensTest.rx(nums[x], "Ann Smith", "Ready");
		}
		refillTable t = AccountScreensTest.table(rxs);
		// The pharmacy and uId decide where the refill goes and which account's rx numbers the
		// server checks it against.
		t.pharm = mainStreet();
		t.uId = "u100";
		return t;
	}

	/** Selects every rx, submits, picks the method at index method and writes the note. */
	static refillTable sendRefill(int method, String note, int... nums) throws InterruptedException {
		refillTable t = table(nums);
		t.selectRxButton.performClick();
		for (int x = 1; x <= nums.length; x++) {
			// The rows clicked are positions 1 to n, one for each rx given.
			shadowOf(t.lv).performItemClick(x);
		}
		t.selectRxButton.performClick();
		// Backing out of the delivery choice and submitting again sends each rx once.
		latest().cancel();
		t.selectRxButton.performClick();
		AlertDialog methods = latest();
		assertEquals("Delivery", shadowOf(methods).getItems()[1].toString());
		// Index 1 is Delivery, which the server logs as method=d; index 0 is the first entry of
		// the same list.
		shadowOf(methods).clickOnItem(method);
		AlertDialog notes = latest();
		((EditText) shadowOf(notes).getView()).setText(note);
		// The request is sent from the note dialog's negative button, and the method returns only
		// after the progress dialog closes.
		click(notes, AlertDialog.BUTTON_NEGATIVE);
		await(() -> !t.pDialog.isShowing());
		return t;
	}

	@Test
	public void refillRequestReachesThePharmacy() throws Exception {
		sendRefill(1, "Ring twice & wait", 100001, 100003);
		assertEquals("Your refill request was successfully received by the pharmacy.\n\nYou will get a call.",
				shadowOf(latest()).getMessage().toString());
		// The & in the note reaches the server unsplit, and email=1 reflects the e-mail setting,
		// which starts on.
		assertTrue(Files.readString(PharmacyServer.REQUESTS).contains("uId=u100 rxs=100001,100003 method=d email=1 note=Ring twice & wait\n"));

		// An rx number that is not the user's is refused.
		sendRefill(0, "", 999999);
		assertEquals("Sorry!", shadowOf(latest()).getTitle().toString());
		assertTrue(shadowOf(latest()).getMessage().toString().startsWith("There was a problem connecting to the pharmacy."));
	}

	@Test
	public void updateRewritesSavedPharmaciesKeepingTheDefault() throws Exception {
		pharmacyList saved = new pharmacyList(PharmacyTest.json("[{\"nabp\":\"1234563\",\"name\":\"Old Name\"},{\"nabp\":\"3456785\",\"name\":\"Valley\"}]"));
		// Makes the first pharmacy the saved default, under Main Street's nabp but with an
		// outdated name.
		saved.setFavorite(saved.getPharmacies().get(0));
		saved.saveXml(pharmsFile());
		Preferences p = SettingsTest.prefs(true);
		// The update sends the saved nabps, gets the server's JSON for them, rewrites pharms.xml
		// and finishes the screen, which is what the await waits for.
		SettingsTest.tap(p, "updatePharm");
		await(p::isFinishing);
		pharmacyList now = new pharmacyList(pharmsFile());
		assertEquals("Main Street Pharmacy", now.defPharm.name);
		assertEquals("Valley Apothecary", now.getPharmacies().get(1).name);
		// The fresh record carries altMail, so the second pharmacy now lists the UPS and FedEx
		// methods.
		assertEquals(Arrays.asList("Pickup", "UPS", "FedEx"), now.getPharmacies().get(1).getPickupMethod());
	}
}
