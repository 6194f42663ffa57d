/*
 * Stand-in for the Google Maps add-on's Overlay: something laid over a MapView. Nothing is drawn.
 */
package com.google.android.maps;

public abstract class Overlay {
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
