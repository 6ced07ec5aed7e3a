// Stand-in for Google Maps v1 (not in any registry): moves and zooms its MapView at once.
package com.google.android.maps;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.invalidate();
	}

	public int setZoom(int zoom) {
		mapView.zoom = Math.max(1, Math.min(21, zoom));
		mapView.invalidate();
		return mapView.zoom;
	}

	/** Picks the closest zoom at which both spans fit in the view. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int zoom = 21;
		while (zoom > 1 && (latSpanE6 * MapView.pixelsPerE6(zoom) > mapView.getHeight()
				|| lonSpanE6 * MapView.pixelsPerE6(zoom) > mapView.getWidth())) {
			zoom--;
		}
		setZoom(zoom);
	}
}
