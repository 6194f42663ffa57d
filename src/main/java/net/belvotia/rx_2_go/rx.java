package net.belvotia.rx_2_go;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * One prescription record as userAccount parses it; sendRefill marks it for a refill request.
 */
public class rx implements Serializable {

	private static final long serialVersionUID = 1L;
	public int rxNum, daySupply;
	public String patient, drug, dlf, dnf, doctor, sig, ndc;
	public DateTime dateLastFill, queDate;
	public boolean c2, autofill, sendRefill;
}
