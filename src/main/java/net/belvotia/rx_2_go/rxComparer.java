package net.belvotia.rx_2_go;

import java.util.Comparator;

/**
 * Orders prescriptions by patient, ignoring case, then by drug, so each patient's rows stay
 * together under one header.
 */
public class rxComparer implements Comparator<rx> {
	public int compare(rx r1, rx r2) {
		int c = r1.patient.compareToIgnoreCase(r2.patient);
		return c != 0 ? c : r1.drug.compareToIgnoreCase(r2.drug);
	}
}
