/*
 * UnidadesService passes a list of these to the Map screen. Coordinates stay strings; the tracking
 * test sets a latitude of -23,5 and expects a latitudeE6 of -23500000. That shows the reading code
 * accepts a comma as the decimal separator.
 */
package br.com.weldera.pdmv.diskcap.model;

/**
 * Taxi (viatura). mdt é o número do taxi; latitude e longitude vêm como texto.
 */
public class Unidade {

	private String mdt;
	private String placa;
	private String nomeAssociado;
	private String latitude;
	private String longitude;

	public String getMdt() {
		return mdt;
	}

	public void setMdt(String mdt) {
		this.mdt = mdt;
	}

	public String getPlaca() {
		return placa;
	}

	public void setPlaca(String placa) {
		this.placa = placa;
	}

	public String getNomeAssociado() {
		return nomeAssociado;
	}

	public void setNomeAssociado(String nomeAssociado) {
		this.nomeAssociado = nomeAssociado;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		// nomeAssociado is left out of the text.
		return "Unidade [mdt=" + mdt + ", placa=" + placa + ", latitude="
				+ latitude + ", longitude=" + longitude + "]";
	}

}
