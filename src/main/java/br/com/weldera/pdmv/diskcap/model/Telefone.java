/*
 * A phone number split into ddd and numero, both kept as strings with no format checks.
 */
package br.com.weldera.pdmv.diskcap.model;

public class Telefone {

	private String ddd;
	private String numero;

	public String getDdd() {
		return ddd;
	}

	public void setDdd(String ddd) {
		this.ddd = ddd;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

}
