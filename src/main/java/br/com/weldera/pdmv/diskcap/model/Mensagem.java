/*
 * Three text fields with no checks. MensagemRQ pairs one Mensagem with the session token for
 * MensagemService to post.
 */
package br.com.weldera.pdmv.diskcap.model;

/**
 * Mensagem do cliente para o taxi (vtr) do pedido.
 */
public class Mensagem {

	private String texto;
	private String vtr;
	private String usuario;

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public String getVtr() {
		return vtr;
	}

	public void setVtr(String vtr) {
		this.vtr = vtr;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

}
