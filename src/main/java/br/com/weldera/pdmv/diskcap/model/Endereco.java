/*
 * ConfirmaPedidoActivity fills each field from its intent extras: RUA into logradouro, NUMERO into
 * numero, COMPLEMENTO into complemento, BAIRROPROGRA into bairro and MUNICIPIOPROGRA into cidade.
 * LATPROGRA and LONGPROGRA are joined by a semicolon into latLngCompleta.
 */
package br.com.weldera.pdmv.diskcap.model;

/**
 * Endereço de uma corrida. latLngCompleta guarda "lat;lng", por exemplo "-23.55;-46.63".
 */
public class Endereco {

	private String logradouro;
	private String numero;
	private String complemento;
	private String bairro;
	private String cidade;
	/**
	 * No parsing or validation happens here, and the two parts are separated only by the
	 * semicolon. For example, latitude -22.9 and longitude -43.2 give -22.9;-43.2.
	 */
	private String latLngCompleta;

	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getLatLngCompleta() {
		return latLngCompleta;
	}

	public void setLatLngCompleta(String latLngCompleta) {
		this.latLngCompleta = latLngCompleta;
	}

	@Override
	public String toString() {
		// complemento is left out of the text.
		return "Endereco [logradouro=" + logradouro + ", numero=" + numero
				+ ", bairro=" + bairro + ", cidade=" + cidade
				+ ", latLngCompleta=" + latLngCompleta + "]";
	}

}
