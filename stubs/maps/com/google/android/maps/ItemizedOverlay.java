/*
 * Stand-in for the Google Maps add-on's ItemizedOverlay: a list of markers. populate() re-reads
 * them from size() and createItem(); a tap on the map focuses the nearest marker and calls
 * onTap(index).
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	private final ArrayList<Item> items = new ArrayList<Item>();
	private Item focus;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	protected static Drawable boundCenterBottom(Drawable marker) {
		int w = marker.getIntrinsicWidth(), h = marker.getIntrinsicHeight();
		marker.setBounds(-w / 2, -h, w - w / 2, 0);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	public Item getFocus() {
		return focus;
	}

	protected boolean onTap(int index) {
		return false;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		int nearest = -1;
		double best = Double.MAX_VALUE;
		for (int i = 0; i < items.size(); i++) {
			GeoPoint q = items.get(i).getPoint();
			double dLat = q.getLatitudeE6() - p.getLatitudeE6(), dLon = q.getLongitudeE6() - p.getLongitudeE6();
			if (dLat * dLat + dLon * dLon < best) {
				best = dLat * dLat + dLon * dLon;
				nearest = i;
			}
		}
		if (nearest < 0) {
			return false;
		}
		focus = items.get(nearest);
		return onTap(nearest);
	}
}
