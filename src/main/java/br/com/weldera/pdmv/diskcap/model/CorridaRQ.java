package br.com.weldera.pdmv.diskcap.model;

/**
 * Inclusão de corrida, com o token da sessão do cliente.
 */
public class CorridaRQ {

	private String token;
	private Corrida corrida;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Corrida getCorrida() {
		return corrida;
	}

	public void setCorrida(Corrida corrida) {
		this.corrida = corrida;
	}

}
