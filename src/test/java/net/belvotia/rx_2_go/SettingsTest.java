/*
 * Checks the Preferences screen and the About screen it opens. Each test builds Preferences with
 * or without the multistore extra. tap calls a preference's click listener directly rather than
 * going through the list view. The tests then read the summaries, the shared preferences file
 * named "distance", pharms.xml, or the started intent.
 */
package net.belvotia.rx_2_go;

import static net.belvotia.rx_2_go.PharmacyTest.pharmsFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Preferences and About. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	static Preferences prefs(boolean multistore) {
		// The multistore extra decides whether the distance preference is present at all.
		return Robolectric.buildActivity(Preferences.class, new Intent().putExtra("multistore", multistore)).setup().get();
	}

	static void tap(Preferences p, String key) {
		Preference pref = p.findPreference(key);
		// Calls the listener directly, so a preference with no click listener would throw a
		// NullPointerException here.
		pref.getOnPreferenceClickListener().onPreferenceClick(pref);
	}

	@Test
	public void distanceSummaryFollowsTheSetting() {
		Preferences p = prefs(true);
		EditTextPreference distance = (EditTextPreference) p.findPreference("distance");
		// Before any value is saved, the summary is built from a null text.
		assertEquals("null miles", distance.getSummary().toString());
		distance.setText("5");
		assertEquals("5 miles", distance.getSummary().toString());
		// The value is stored in the shared preferences file named "distance", under the same key.
		assertEquals("5", p.getSharedPreferences("distance", 0).getString("distance", null));
		assertNull(prefs(false).findPreference("distance"));
	}

	@Test
	public void removePreferencesClearsSettingsAndSavedPharmacies() {
		Preferences p = prefs(true);
		SharedPreferences settings = p.getSharedPreferences("distance", 0);
		// The e-mail switch starts on, as refillTable reads it.
		assertTrue(settings.getBoolean("email", false));
		settings.edit().putBoolean("email", false).putString("distance", "9").commit();
		new pharmacyList(PharmacyTest.pharm("nabp", "111")).saveXml(pharmsFile());
		tap(p, "removePrefs");
		// Clearing removes both keys rather than setting them back, so contains is false for each.
		assertFalse(settings.contains("email") || settings.contains("distance"));
		assertFalse(pharmsFile().exists());
		assertTrue(p.isFinishing());
	}

	@Test
	public void aboutShowsVersionAndLicence() {
		Preferences p = prefs(true);
		tap(p, "about");
		// The About screen is built from the intent that the preference started, not one the test
		// makes up.
		Intent i = shadowOf(p).getNextStartedActivity();
		About a = Robolectric.buildActivity(About.class, i).setup().get();
		assertEquals("Version 2.9.0", ((TextView) a.findViewById(R.id.prVer)).getText().toString());
		assertEquals(a.getString(R.string.license), ((TextView) a.findViewById(R.id.license)).getText().toString());
	}
}
