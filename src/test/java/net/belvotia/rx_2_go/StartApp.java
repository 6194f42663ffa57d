/*
 * Launches the app's launcher activity against the PharmacyServer process and prints its first
 * screen. It walks the content view recursively, printing each visible TextView's text, or its
 * hint in brackets when empty. It then prints the titles of the options menu.
 */
package net.belvotia.rx_2_go;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import stubserver.PharmacyServer;

/**
 * Starts the app as a phone would, from its launcher intent, with the pharmacy server stand-in
 * running, and prints what its first screen shows. Not part of the test run (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void launch() throws Exception {
		PharmacyServer.startProcess();
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher intent names the manifest's launcher activity, which Robolectric then
		// builds like any other.
		Class<? extends Activity> first = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(first, launcher).setup().get();
		System.out.println("== " + app.getString(R.string.app_name) + ": " + first.getSimpleName());
		print(a.getWindow().getDecorView().findViewById(android.R.id.content));
		Menu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			System.out.println("menu: " + menu.getItem(i).getTitle());
		}
	}

	static void print(View v) {
		// A hidden view is skipped together with all of its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// Buttons and EditTexts are TextViews, so they print here too, and an empty field
			// shows its hint in brackets.
			String text = t.getText().length() > 0 ? t.getText().toString() : "[" + t.getHint() + "]";
			System.out.println(v.getClass().getSimpleName() + ": " + text);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
