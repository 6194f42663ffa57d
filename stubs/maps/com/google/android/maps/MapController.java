/*
 * Stand-in for the Google Maps add-on's MapController: keeps the span and centre it is given.
 */
package com.google.android.maps;

public class MapController {
	int latSpanE6, lonSpanE6;
	GeoPoint center = new GeoPoint(0, 0);

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		this.latSpanE6 = latSpanE6;
		this.lonSpanE6 = lonSpanE6;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}
}
