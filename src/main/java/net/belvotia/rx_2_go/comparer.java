/*
 * Compares pharmacy objects by the natural ordering of their names.
 */
package net.belvotia.rx_2_go;

import java.util.Comparator;

public class comparer implements Comparator<pharmacy>{
	public int compare(pharmacy p1, pharmacy p2)
	{
		return p1.name.compareTo(p2.name);
	}
}
