// Stand-in for Google Maps v1 (not in any registry): a linear projection around the map's centre.
package com.google.android.maps;

import android.graphics.Point;

public class Projection {

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	public Point toPixels(GeoPoint point, Point out) {
		if (out == null) {
			out = new Point();
		}
		double escala = MapView.pixelsPerE6(mapView.zoom);
		out.x = (int) Math.round(mapView.getWidth() / 2.0
				+ (point.getLongitudeE6() - mapView.center.getLongitudeE6()) * escala);
		// Latitude gets the same pixels per microdegree as longitude, with none of the Mercator
		// stretching that Google Maps applies.
		out.y = (int) Math.round(mapView.getHeight() / 2.0
				- (point.getLatitudeE6() - mapView.center.getLatitudeE6()) * escala);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		double escala = MapView.pixelsPerE6(mapView.zoom);
		return new GeoPoint(
				(int) Math.round(mapView.center.getLatitudeE6() - (y - mapView.getHeight() / 2.0) / escala),
				(int) Math.round(mapView.center.getLongitudeE6() + (x - mapView.getWidth() / 2.0) / escala));
	}
}
