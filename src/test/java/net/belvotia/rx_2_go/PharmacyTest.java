package net.belvotia.rx_2_go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of pharmacy and pharmacyList that the lookup, detail and refill screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class PharmacyTest {

	/** Pharmacies as the server's JSON gives them, read the way the app reads it. */
	@SuppressWarnings("unchecked")
	static ArrayList<LinkedTreeMap<String, String>> json(String json) {
		return new Gson().fromJson(json, ArrayList.class);
	}

	static pharmacy pharm(String... keyValues) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return new pharmacy(map);
	}

	static File pharmsFile() {
		return RuntimeEnvironment.getApplication().getFileStreamPath("pharms.xml");
	}

	@Test
	public void pickupMethodsFollowPdmAndAltMail() {
		assertEquals(Arrays.asList("Pickup", "Delivery", "Mail"), pharm("nabp", "1").getPickupMethod());
		assertEquals(Arrays.asList("Delivery", "Pickup"), pharm("pdm", "dpx").getPickupMethod());
		assertEquals(Arrays.asList("Pickup", "Deliver", "Mail"), pharm("pdm", "0").getPickupMethod());
		assertEquals(Arrays.asList("Pickup", "Mail"), pharm("pickup", "true", "deliver", "false", "mail", "true").getPickupMethod());

		pharmacy alt = pharm("pdm", "pm", "altMail", "UPS^FedEx");
		assertEquals(Arrays.asList("Pickup", "UPS", "FedEx"), alt.getPickupMethod());
		assertEquals("m", alt.getPickupValue("FedEx"));
		assertEquals("p", alt.getPickupValue("Pickup"));
		assertEquals("N", alt.getPickupValue("Mail"));
		assertTrue(alt.isAltMail("UPS"));
		assertFalse(alt.isAltMail("Pickup"));
	}

	@Test
	public void missingAndEmptyValuesTakeTheDefaults() {
		pharmacy p = pharm("name", "~", "spouse", "");
		assertEquals("", p.name);
		assertEquals("0", p.spouse);
		assertFalse(p.toBoolean("spouse"));
		assertTrue(p.customOrderExpire.startsWith("Please note"));
		assertFalse(p.isDefault);
	}

	@Test
	public void savedListLoadsBackWithItsDefault() {
		pharmacyList list = new pharmacyList(json("[{\"nabp\":\"2\",\"name\":\"B\",\"city\":\"Dover\"},{\"nabp\":\"1\",\"name\":\"A\"}]"));
		// None flagged: the last in name order is the default.
		assertEquals("2", list.defPharm.nabp);
		list.setFavorite(list.getPharmacies().get(0));
		list.saveXml(pharmsFile());

		pharmacyList read = new pharmacyList(pharmsFile());
		assertEquals("1", read.defPharm.nabp);
		assertEquals("1~2~", read.nabps);
		assertEquals("Dover", read.getPharmacies().get(1).city);

		// Fresh data from the server keeps the saved default.
		pharmacyList fresh = new pharmacyList(json("[{\"nabp\":\"1\",\"name\":\"A2\"},{\"nabp\":\"2\",\"name\":\"B2\"}]"), pharmsFile());
		assertEquals("A2", fresh.defPharm.name);
		assertTrue(fresh.defPharm.isDefault);
		// When the saved default is gone from it, the last of the fresh list is the default.
		assertEquals("D", new pharmacyList(json("[{\"nabp\":\"4\",\"name\":\"D\"},{\"nabp\":\"3\",\"name\":\"C\"}]"), pharmsFile()).defPharm.name);

		read.remove(pharm("nabp", "1"));
		assertEquals(1, read.getPharmacies().size());
	}
}
