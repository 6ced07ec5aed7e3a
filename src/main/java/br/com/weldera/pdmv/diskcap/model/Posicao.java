/*
 * Stores a latitude and a longitude as strings, plus a combined latLng and an independent
 * latLngCompleto string.
 */
package br.com.weldera.pdmv.diskcap.model;

public class Posicao {
	
	private String latLng;
	private String lat;
	private String lng;
	private String latLngCompleto;
	
	public Posicao (String latitude, String longitude) {
		lat = latitude;
		lng = longitude;
	}
	
	public Posicao () {}
	
	public void setLatLng(String latLng) {
		this.latLng = latLng;
	}
	
	public String getLatLng() {
		// Overwrites whatever setLatLng stored by rebuilding the value from lat and lng. For
		// example, lat "-23.5" and lng "-46.6" give "-23.5;-46.6", and an unset lat gives
		// "null;-46.6".
		latLng = (lat + ";" + lng);		
		return latLng;
	}
	
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	
	@Override
	public String toString() {
		// Shows latLng as it was last set or last rebuilt by getLatLng, so the value can lag
		// behind later changes to lat or lng.
		return "Posicao [lat=" + lat + ", lng=" + lng + ", latLng=" + latLng
				+ ", latLngCompleto=" + latLngCompleto + "]";
	}

	public String getLatLngCompleto() {
		return latLngCompleto;
	}

	public void setLatLngCompleto(String latLngCompleto) {
		this.latLngCompleto = latLngCompleto;
	}
	
	
	
}
