/*
 * Stand-in for Google Maps' GoogleMap (Google Play services maps, not served here): keeps the
 * markers added to it and has its MapView draw them.
 */
package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
	private final MapView view;
	final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();

	GoogleMap(MapView view) {
		this.view = view;
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
		view.invalidate();
	}
}
