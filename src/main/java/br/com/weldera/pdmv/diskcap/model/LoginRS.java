/*
 * Response holder for a token string, a Cliente, an Erro and a corridaPendente flag. With only the
 * implicit constructor, the references start null and the flag starts false.
 */
package br.com.weldera.pdmv.diskcap.model;

public class LoginRS {

	private String token;
	private Cliente cliente;
	private Erro erro;
	private boolean corridaPendente;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public Erro getErro() {
		return erro;
	}

	public void setErro(Erro erro) {
		this.erro = erro;
	}

	public boolean isCorridaPendente() {
		return corridaPendente;
	}

	public void setCorridaPendente(boolean corridaPendente) {
		this.corridaPendente = corridaPendente;
	}

	@Override
	public String toString() {
		// Prints the token value itself, next to the toString output of the nested Cliente and
		// Erro.
		return "LoginRS [token=" + token + ", cliente=" + cliente + ", erro="
				+ erro + ", corridaPendente=" + corridaPendente + "]";
	}

}
