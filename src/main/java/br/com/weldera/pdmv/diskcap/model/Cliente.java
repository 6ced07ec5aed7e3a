/*
 * A plain data holder with no checks, so every field may be null. LoginService copies the response
 * token into the cliente before storing it in ClientSingleton. ConfirmaPedidoActivity and
 * UnidadesService read that token back from there.
 */
package br.com.weldera.pdmv.diskcap.model;

/**
 * Cliente do aplicativo. O token é o da sessão aberta no login.
 */
public class Cliente {

	private String email;
	private String nome;
	private String sobreNome;
	/**
	 * Kept as given; nothing in this class hashes or checks it.
	 */
	private String senha;
	private Telefone telefone;
	private String token;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getSobreNome() {
		return sobreNome;
	}

	public void setSobreNome(String sobreNome) {
		this.sobreNome = sobreNome;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public Telefone getTelefone() {
		return telefone;
	}

	public void setTelefone(Telefone telefone) {
		this.telefone = telefone;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public String toString() {
		// Leaves out senha, telefone and token.
		return "Cliente [email=" + email + ", nome=" + nome + ", sobreNome="
				+ sobreNome + "]";
	}

}
