/*
 * Request wrapper holding one CancelaCorrida, which carries the ride's os and its cancellation
 * data.
 */
package br.com.weldera.pdmv.diskcap.model;

public class CancelaCorridaRQ {

	private CancelaCorrida cancelaCorrida;

	public CancelaCorrida getCancelaCorrida() {
		return cancelaCorrida;
	}

	public void setCancelaCorrida(CancelaCorrida cancelaCorrida) {
		this.cancelaCorrida = cancelaCorrida;
	}

}
