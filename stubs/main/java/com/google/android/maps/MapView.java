// Stand-in for Google Maps v1 (not in any registry). It draws no tiles: it holds the centre, the
// zoom and the overlays, draws the overlays, and hands touches to them; a touch that no overlay
// takes becomes a tap at the projected point.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 1;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setClickable(true);
	}

	/** 256 pixels show the whole world at zoom 0, twice as many at each level. */
	static double pixelsPerE6(int zoom) {
		return 256 * Math.pow(2, zoom) / 360e6;
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public Projection getProjection() {
		return projection;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false, getDrawingTime());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			if (overlay.onTouchEvent(event, this)) {
				return true;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint ponto = projection.fromPixels((int) event.getX(), (int) event.getY());
			for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
				if (overlay.onTap(ponto, this)) {
					return true;
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
