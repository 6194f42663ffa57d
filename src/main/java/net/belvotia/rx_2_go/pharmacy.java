/*
 * Turns a string map of pharmacy attributes into an object whose String fields are filled by
 * reflection, with unset values replaced from a table of defaults. The constructor writes every
 * defaults key through setField and setParameters. It then derives the pickup method list from the
 * pdm, altMail and archived flags, so those fields must already be set. getField and setField
 * reach fields by name via reflection, and the pickup list answers the lookup helpers.
 */
package net.belvotia.rx_2_go;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class pharmacy implements Serializable {

	private static final long serialVersionUID = -4221303477261636421L;
	/**
	 * Each of these String fields has a key of the same name in defaults; setParameters matches
	 * map keys against field names, so renaming one breaks loading and saving.
	 */
	public String nabp, name, address, city, state, zip, phone, latitude, longitude;
	public String hours1, hours2, hours3, web, webText, pdm, spouse, children;
	public String customOrderConfirm, customOrderExpire, altMail;
	public Boolean isDefault;
	public ArrayList<PickupMethod> puMethods;
	/**
	 * Field initializers run before the constructor body, so this table already exists when the
	 * constructor walks it. pdm defaults to "pdm", whose letters p, d and m select all three
	 * methods; spouse and children default to "0".
	 */
	public final HashMap<String, String> defaults = createMap (
			"nabp", "", "name", "", "address", "", "city", "", "state", "", "zip", "",
			"phone", "", "latitude", "", "longitude", "", "hours1", "", "hours2", "",
			"hours3", "", "web", "", "webText", "", "pdm", "pdm", "spouse", "0", 
			"children", "0", "customOrderConfirm", "", "customOrderExpire", "Please note that the pharmacy will have to contact your doctor to authorize additional refills and this may require extra time.",
			"altMail", ""

	);

	public pharmacy(Map<String, String> map) {
		Iterator<Map.Entry<String, String>> it = defaults.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry<String, String> pairs = it.next();
			// A key that is present but null, empty or "~" still ends up at its default, because
			// setParameters substitutes it.
			if (map.containsKey(pairs.getKey())) {
				setField(pairs.getKey(), map.get(pairs.getKey()));
			} else {
				setField(pairs.getKey(), pairs.getValue());
			}
		}
		// Must follow the field loop, because buildPDM reads pdm and altMail through toBoolean.
		puMethods = buildPDM(map);
		// Boolean.valueOf is true only for "true", ignoring case; a missing key gives false.
		isDefault = Boolean.valueOf(map.get("isDefault"));
	}

	@SuppressLint("DefaultLocale")
	private ArrayList<PickupMethod> buildPDM(Map<String, String> map) {
		// Fallback returned whenever no method can be derived.
		ArrayList<PickupMethod> defList = new ArrayList<PickupMethod>();
		defList.add(new PickupMethod("Pickup", "p"));
		defList.add(new PickupMethod("Deliver", "d"));
		defList.add(new PickupMethod("Mail", "m"));

		ArrayList<PickupMethod> rList = new ArrayList<PickupMethod>();
		String[] mArray = new String[]{"Pickup", "Delivery", "Mail"};

		Boolean isPdm = toBoolean("pdm");
		// Archived flags are stored under the lowercase keys pickup, deliver and mail.
		Boolean isArchive = (map.containsKey("pickup") || map.containsKey("deliver") || map.containsKey("mail"));

		if (!isPdm && !isArchive) {
			Log.e("Pharmacy", "No listed methods of delivery assigning default");
		} else {
			// Archived flags take precedence over pdm when both are present.
			if (isArchive) {
				for (String mthd : mArray) {
					// The archived key for Delivery is deliver; a flag counts only when it parses
					// as true, so "1" does not.
					String key = mthd.equals("Delivery") ? "deliver" : mthd.toLowerCase();
					if (map.containsKey(key) && Boolean.valueOf(map.get(key))) {
						rList.add(new PickupMethod(mthd, mthd.substring(0, 1).toLowerCase()));
					}
				}
			} else if (isPdm) {
				if (toBoolean("pdm")) {
					// Each letter of pdm picks the method with that first letter: "pd" gives
					// Pickup/p and Delivery/d. Unknown letters add nothing, and a repeated letter
					// adds the method twice.
					for (char ltr : pdm.toCharArray()) {
						for (String method : mArray) {
							String v = method.substring(0, 1).toLowerCase();
							if (Character.toString(ltr).equals(v)) {
								rList.add(new PickupMethod(method, v));
							}
						}
					}
				} else {
					Log.v("Pharmacy", "The pdm is listed as default");
					rList = defList;
				}
			}

			// When altMail is set, every Mail entry is replaced by one entry per '^'-separated
			// name, each with value m: "A^B" gives A/m and B/m.
			if (toBoolean("altMail")) {
				Iterator<PickupMethod> puIt = rList.iterator();
				while (puIt.hasNext()) {
					if (puIt.next().text.equals("Mail")) {
						puIt.remove();
					}
				}

				// alternative mail methods are separated by '^'
				String[] altArray = altMail.split("\\^");
				for (String altMethod : altArray) {
					rList.add(new PickupMethod(altMethod, "m"));
				}
			}


			// An empty result, for example from pdm "x", falls back to the three defaults.
			if (rList.size() == 0) {
				Log.e("Pharmacy", "The length of the pdm is 0");
			} else {
				defList = rList;
			}
		}

		return defList;
	}

	public ArrayList<String> getPickupMethod() {
		ArrayList<String> list = new ArrayList<String>();
		for (PickupMethod method : puMethods) {
			list.add(method.text);
		}

		return list;
	}

	public Boolean isPickupKey(String key) {
		for (PickupMethod method : puMethods) {
			if (method.text.equals(key)) {
				return true;
			}
		}

		return false;
	}

	public String getPickupValue(String key) {
		for (PickupMethod method : puMethods) {
			if (method.text.equals(key)) {
				return method.value;
			}
		}

		// N is returned for any text not found in puMethods; the match is on display text, not on
		// the one-letter code.
		return "N";
	}

	public Boolean isAltMail(String key) {
		// With altMail empty, split yields one empty string, so only an empty key matches.
		for (String method : altMail.split("\\^")) {
			if (method.equals(key)) {
				return true;
			}
		}

		return false;
	}

	public void setIsDefault(Boolean pIsDefault) {
		isDefault = pIsDefault;
	}

	public Boolean toBoolean(String key) {
		String v = getField(key);
		// False for empty, "~", "0" or "false" in any case; anything else, including "no", counts
		// as true.
		return !(v.equals("") || v.equals("~") || v == null || v.equals("0") || v.toLowerCase().equals("false"));
	}

	/**
	 * Scans own and inherited fields. A name with no field gives an empty string, and so does a
	 * field holding null, whose toString throw is caught below.
	 */
	public String getField(String key) {
		String value = "";

		for (Field field : getFields()) {
			if (field.getName().equals(key)) {
				boolean prevAccessible = field.isAccessible();
				if (!prevAccessible) {
					field.setAccessible(true);
				}
				try {
					value = field.get(this).toString();
				} catch (Exception e) {
					Log.e("Pharmacy", "Could not get field name " + key, e);
					value = "";
				}
				// Restores the accessibility flag that was changed above.
				field.setAccessible(prevAccessible);
			}
		}

		return value;
	}

	/**
	 * Keys matching no field are skipped by setParameters without error. IllegalArgumentException
	 * comes from field.set when the field is not a String, such as isDefault.
	 */
	public void setField(String key, String value) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(key, value);

		try {
			setParameters(map);
		} catch (IllegalArgumentException e) {
			Log.e("Pharmacy", key + " is not a property in the pharmacy class", e);
		} catch (IllegalAccessException e) {
			Log.e("Pharmacy", "Do not have access to set these properties", e);
		}
	}

	public void setField(HashMap<String, String> keyValue) {
		try {
			setParameters(keyValue);
		} catch (IllegalArgumentException e) {
			Log.e("Pharmacy", "Tried to set a property that does not exist in pharmacy", e);
		} catch (IllegalAccessException e) {
			Log.e("Pharmacy", "Do not have access to set these properties", e);
		}
	}

	/**
	 * Takes alternating key and value arguments; an odd count throws
	 * ArrayIndexOutOfBoundsException on the last read.
	 */
	private HashMap<String, String> createMap(Object... keyValues) {
		HashMap<String, String> result = new HashMap<String, String>(keyValues.length / 2);
		for (int i = 0; i < keyValues.length;) {
			String key = keyValues[i++].toString();
			String val = keyValues[i++].toString();
			result.put(key, val);
		}
		return result;
	}

	private List<Field> getFields() {
		List<Field> list = new ArrayList<Field>();
		return this.getFields(list, this.getClass());
	}

	/**
	 * Collects the declared fields, static and private included, of startClass and each superclass
	 * up to but not including Object.
	 */
	private List<Field> getFields(List<Field> list, Class<?> startClass) {
		Field[] fields = startClass.getDeclaredFields();
		for (Field field : fields) {
			list.add(field);
		}

		Class<?> superClass = startClass.getSuperclass();
		if (!superClass.equals(Object.class)) {
			getFields(list, superClass);
		}

		return list;
	}

	private void setParameters(Map<String, String> props) throws IllegalArgumentException, IllegalAccessException {
		for (Field field : getFields()) {
			if (props.containsKey(field.getName())) {
				boolean prevAccessible = field.isAccessible();
				if (!prevAccessible) {
					field.setAccessible(true);
				}

				String key = field.getName();
				String value = props.get(key);
				// Null, empty and "~" are treated as unset and replaced from defaults; a key
				// without a default keeps the unset value.
				if (value == null || value.equals("") || value.equals("~")) {
					if (defaults.containsKey(key)) {
						value = defaults.get(key);
					} else {
						Log.e("Pharmacy", "Defaults does not have the key :" + key);
					}
				}

				field.set(this, value);
				field.setAccessible(prevAccessible);
			}
		}
	}

	/**
	 * Inner class pairing the display text with the one-letter code p, d or m.
	 */
	public class PickupMethod implements Serializable {

		public String text, value;

		public PickupMethod(String text, String value) {
			this.text = text;
			this.value = value;
		}
	}
}
