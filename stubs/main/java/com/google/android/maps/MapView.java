// Stand-in for Google Maps v1 (not in any registry). It draws no tiles: it holds the centre, the
// zoom and the overlays, draws the overlays, and hands touches to them; a drag that no overlay
// takes pans the map, keeping the point under the finger, and a touch with no move becomes a tap
// at the projected point.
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
	private float toqueX, toqueY;
	private GeoPoint centroNoToque;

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
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			toqueX = event.getX();
			toqueY = event.getY();
			centroNoToque = center;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && centroNoToque != null
				&& (event.getX() != toqueX || event.getY() != toqueY)) {
			double escala = pixelsPerE6(zoom);
			center = new GeoPoint((int) Math.round(centroNoToque.getLatitudeE6() + (event.getY() - toqueY) / escala),
					(int) Math.round(centroNoToque.getLongitudeE6() - (event.getX() - toqueX) / escala));
			invalidate();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			boolean arrastou = centroNoToque != null && center != centroNoToque;
			centroNoToque = null;
			if (!arrastou) {
				GeoPoint ponto = projection.fromPixels((int) event.getX(), (int) event.getY());
				for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
					if (overlay.onTap(ponto, this)) {
						return true;
					}
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
