/*
 * Stand-in for Google Maps' MapView (Google Play services maps, not served here). It loads no
 * tiles: it draws each marker of its GoogleMap as a labelled dot, placed by its coordinates
 * (longitude to the right, latitude up) and scaled so that all markers and their labels fit the
 * view.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapView extends View {
	private final GoogleMap map = new GoogleMap(this);
	private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE0));
		dot.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
		label.setColor(Color.BLACK);
		label.setTextSize(12 * density);
	}

	public GoogleMap getMap() {
		return map;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (map.markers.isEmpty()) {
			return;
		}
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		float labelWidth = 0;
		for (MarkerOptions marker : map.markers) {
			LatLng p = marker.getPosition();
			if (marker.getTitle() != null) {
				labelWidth = Math.max(labelWidth, label.measureText(marker.getTitle()));
			}
			minLat = Math.min(minLat, p.latitude);
			maxLat = Math.max(maxLat, p.latitude);
			minLng = Math.min(minLng, p.longitude);
			maxLng = Math.max(maxLng, p.longitude);
		}
		// A degree of longitude is shorter than one of latitude by cos(latitude).
		double lngFactor = Math.cos(Math.toRadians((minLat + maxLat) / 2));
		double spanX = Math.max((maxLng - minLng) * lngFactor, 1e-6);
		double spanY = Math.max(maxLat - minLat, 1e-6);
		float pad = 24 * density;
		float radius = 5 * density;
		// Room is kept on the right for the longest label, so that every label shows.
		double scale = Math.min((getWidth() - 2 * pad - 2 * radius - labelWidth) / spanX,
				(getHeight() - 2 * pad) / spanY);
		for (MarkerOptions marker : map.markers) {
			LatLng p = marker.getPosition();
			float x = (float) (pad + (p.longitude - minLng) * lngFactor * scale);
			float y = (float) (pad + (maxLat - p.latitude) * scale);
			canvas.drawCircle(x, y, radius, dot);
			if (marker.getTitle() != null) {
				canvas.drawText(marker.getTitle(), x + 2 * radius, y + label.getTextSize() / 3, label);
			}
		}
	}
}
