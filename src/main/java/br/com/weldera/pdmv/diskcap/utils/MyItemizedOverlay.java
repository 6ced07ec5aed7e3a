/*
 * Keeps its items in itens and calls populate after each change, which is how ItemizedOverlay
 * learns to read them through size and createItem. A single balloon view is created on the first
 * tap and added to the MapView. Every later tap reuses it, only swapping its data, and
 * limparBalloons removes it and detaches the overlay.
 */
package br.com.weldera.pdmv.diskcap.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Pinos de taxis livres. Um toque num pino abre o seu balão (BalloonOverlayView) sobre o mapa.
 */
public class MyItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> itens = new ArrayList<OverlayItem>();
	private MapView mapView;
	private BalloonOverlayView<OverlayItem> balloonView;

	public MyItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		this.mapView = mapView;
		// Run with an empty list, so the overlay is valid before any addOverlay call.
		populate();
	}

	public void addOverlay(OverlayItem overlay) {
		itens.add(overlay);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return itens.get(i);
	}

	@Override
	public int size() {
		return itens.size();
	}

	@Override
	protected boolean onTap(int index) {
		OverlayItem item = itens.get(index);
		if (balloonView == null) {
			balloonView = new BalloonOverlayView<OverlayItem>(mapView.getContext(), 0, mapView.getController());
			mapView.addView(balloonView);
		}
		balloonView.setData(item);
		balloonView.setVisibility(View.VISIBLE);
		return true;
	}

	/**
	 * Tira do mapa o balão deste overlay e o próprio overlay da lista.
	 */
	public void limparBalloons(List<Overlay> listsOverlay) {
		if (balloonView != null) {
			mapView.removeView(balloonView);
			// Cleared so that the next tap builds and adds a new balloon.
			balloonView = null;
		}
		listsOverlay.remove(this);
	}

}
