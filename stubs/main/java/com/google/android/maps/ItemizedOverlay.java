// Stand-in for Google Maps v1 (not in any registry): draws its items' marker and turns a tap on a
// marker into onTap(index).
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable marker;
	private int quantidade;

	public ItemizedOverlay(Drawable defaultMarker) {
		marker = defaultMarker;
		marker.setBounds(-marker.getIntrinsicWidth() / 2, -marker.getIntrinsicHeight(),
				marker.getIntrinsicWidth() / 2, 0);
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		quantidade = size();
	}

	protected boolean onTap(int index) {
		return false;
	}

	/**
	 * Draws the default marker for every item and ignores the shadow flag, whereas Maps v1 also
	 * draws a shadow pass and uses markers set per item.
	 */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		for (int i = 0; i < quantidade; i++) {
			Point p = mapView.getProjection().toPixels(createItem(i).getPoint(), null);
			canvas.save();
			canvas.translate(p.x, p.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		Point toque = mapView.getProjection().toPixels(point, null);
		for (int i = 0; i < quantidade; i++) {
			Point p = mapView.getProjection().toPixels(createItem(i).getPoint(), null);
			if (marker.getBounds().contains(toque.x - p.x, toque.y - p.y)) {
				return onTap(i);
			}
		}
		return false;
	}
}
