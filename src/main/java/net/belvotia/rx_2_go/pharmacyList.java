/*
 * Holds the pharmacies built from parsed JSON maps, a saved XML file or a single entry, keeps them
 * sorted with comparer and tracks one default in defPharm. saveXml writes a root pharmacies
 * element with one pharmacy element per entry. Its attributes are every defaults key plus
 * isDefault, and getPharmaciesFromFile reads them back into the map form the pharmacy constructor
 * takes. setFavorite and remove match pharmacies by their nabp field.
 */
package net.belvotia.rx_2_go;

import android.util.Log;
import android.util.Xml;

import com.google.gson.internal.LinkedTreeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class pharmacyList implements Serializable {

	private static final long serialVersionUID = 114005194503380281L;
	public pharmacy defPharm;
	private ArrayList<pharmacy> pharmacies;
	/**
	 * Each nabp read from the file, followed by "~", for example "A~B~"; it is not reset when the
	 * list is rebuilt.
	 */
	public String nabps = "";

	public pharmacyList(ArrayList<LinkedTreeMap<String, String>> list) {
		pharmacies = new ArrayList<pharmacy>();
		for (LinkedTreeMap<String, String> map : list) {
			// Maps with one entry or none are skipped.
			if (map.size() > 1) {
				pharmacy pharm = new pharmacy(map);
				pharmacies.add(pharm);
			}
		}

		Collections.sort(pharmacies, new comparer());
		setDefaultPhamacy();

	}

	public pharmacyList(ArrayList<LinkedTreeMap<String, String>> list, File dPharm) {
		pharmacies = new ArrayList<pharmacy>();
		// Read only so that setDefaultPhamacy sets defPharm from the file; the list itself is
		// replaced on the next line.
		getPharmaciesFromFile(dPharm);
		pharmacies = new ArrayList<pharmacy>();
		for (LinkedTreeMap<String, String> map : list) {
			if (map.size() > 1) {
				pharmacy pharm = new pharmacy(map);
				// Copies the saved flag onto the pharmacy with the same nabp.
				if (defPharm != null && pharm.getField("nabp").equals(defPharm.getField("nabp"))) {
					pharm.setIsDefault(defPharm.isDefault);
				}
				pharmacies.add(pharm);
			}
		}

		Collections.sort(pharmacies, new comparer());
		// Takes the sorted list. With no default flagged, the last pharmacy in sorted order
		// becomes the default; the one read from the file is not kept.
		defPharm = null;
		setDefaultPhamacy();
	}

	public pharmacyList(pharmacy pharm) {
		pharmacies = new ArrayList<pharmacy>();
		pharmacies.add(pharm);
		setDefaultPhamacy();
	}

	public pharmacyList(File dPharm) {
		pharmacies = new ArrayList<pharmacy>();
		getPharmaciesFromFile(dPharm);
	}

	public void saveXml(File dPharm) {
		OutputStream fileos = null;
		try {
			fileos = new FileOutputStream(dPharm);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("Pharmacy", "Failed to get a write stream for the pharmacy file", e);
		}

		try {
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(fileos, "UTF-8");
			serializer.startDocument(null, true);
			serializer.startTag(null, "pharmacies");
			for (pharmacy pharm : pharmacies) {
				serializer.startTag(null, "pharmacy");
				// Attribute order follows HashMap iteration over defaults.
				for (String key : pharm.defaults.keySet()) {
					serializer.attribute(null, key, pharm.getField(key));
				}

				serializer.attribute(null, "isDefault", String.valueOf(pharm.isDefault));
				serializer.endTag(null, "pharmacy");
			}

			serializer.endTag(null, "pharmacies");
			serializer.endDocument();
			serializer.flush();
			fileos.close();
		} catch (Exception e) {
			Log.e("Pharmacy", "There was an error while writing a pharmacy", e);
		}
	}

	private void getPharmaciesFromFile(File dPharm){
		if (dPharm.exists()) {
			try {
				DocumentBuilderFactory docFac = DocumentBuilderFactory.newInstance();
				DocumentBuilder docBuild   = docFac.newDocumentBuilder();
				Document doc = docBuild.parse(dPharm);
				// Children of the root element; whitespace text nodes are dropped by the element
				// check below.
				NodeList nList   = doc.getFirstChild().getChildNodes();

				for (int x = 0; x < nList.getLength(); x++){

					Node sNode  = nList.item(x);

					if (sNode.getNodeType() == Node.ELEMENT_NODE) {

						pharmacy pharm = new pharmacy(getXMLAttributes(sNode.getAttributes()));
						nabps += pharm.getField("nabp") + "~";
						pharmacies.add(pharm);
					}
				}
			} catch (Exception e) {
				Log.e("Pharmacy", "Could not read the pharmacy file", e);
			}

			// Runs even after a parse error, so entries read before it are kept. A missing file
			// leaves the list empty and defPharm null.
			Collections.sort(pharmacies, new comparer());
			setDefaultPhamacy();
		}
	}

	private HashMap<String, String> getXMLAttributes(NamedNodeMap nMap) {
		HashMap<String, String> map = new HashMap<String, String>();

		for (int x = 0; x < nMap.getLength(); x++) {
			Node node = nMap.item(x);
			map.put(node.getNodeName(), node.getNodeValue());
		}

		return map;
	}

	@SuppressWarnings("unused")
	private String getString(NamedNodeMap map, String key) {
		String s = "";
		try {
			s = map.getNamedItem(key).getNodeValue();
		} catch (NullPointerException e) { }

		return s;
	}

	private void setDefaultPhamacy() {
		for (pharmacy pharm : pharmacies) {
			// If several pharmacies are flagged, the last in list order wins. The last pharmacy is
			// the fallback only when none is flagged and defPharm was null.
			if (pharm.isDefault) {
				defPharm = pharm;
			}
		}

		if (defPharm == null && pharmacies.size() > 0) {
			defPharm = pharmacies.get(pharmacies.size() - 1);
		}
	}

	public ArrayList<pharmacy> getPharmacies() {
		// Returns the live list, so callers' changes affect this object.
		return pharmacies;
	}

	public pharmacy[] pharmaciesToArray() {
		pharmacy[] pArray = new pharmacy[pharmacies.size()];
		int c = 0;
		for (pharmacy pharm : pharmacies) {
			pArray[c++] = pharm;
		}

		return pArray;
	}

	/**
	 * Clears isDefault on every other entry, and defPharm is not updated here. A pharmacy not in
	 * the list is appended flagged, without re-sorting.
	 */
	public void setFavorite(pharmacy selPharm) {
		Boolean inList = false;
		for (pharmacy pharm : pharmacies) {
			if (pharm.getField("nabp").equals(selPharm.getField("nabp"))) {
				pharm.isDefault = true;
				inList = true;
			} else {
				pharm.isDefault = false;
			}
		}

		if (!inList) {
			selPharm.isDefault = true;
			pharmacies.add(selPharm);
		}
	}

	public void remove(pharmacy selPharm) {
		for (pharmacy pharm : pharmacies) {
			if (pharm.getField("nabp").equals(selPharm.getField("nabp"))) {
				pharmacies.remove(pharm);
				// Stops right after removing, since continuing the for-each after a removal could
				// throw ConcurrentModificationException.
				break;
			}
		}
	}
}
