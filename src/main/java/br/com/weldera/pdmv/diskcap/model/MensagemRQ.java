/*
 * The body MensagemService turns into JSON: the session token next to one Mensagem.
 */
package br.com.weldera.pdmv.diskcap.model;

public class MensagemRQ {

	private String token;
	private Mensagem mensagem;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Mensagem getMensagem() {
		return mensagem;
	}

	public void setMensagem(Mensagem mensagem) {
		this.mensagem = mensagem;
	}

}
