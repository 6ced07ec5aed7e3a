/*
 * Carries only an Erro; toString nests Erro.toString, which gives codigo and descricao.
 */
package br.com.weldera.pdmv.diskcap.model;

/**
 * Resposta do cadastro de cliente.
 */
public class CadastroClienteRS {

	private Erro erro;

	public Erro getErro() {
		return erro;
	}

	public void setErro(Erro erro) {
		this.erro = erro;
	}

	@Override
	public String toString() {
		return "CadastroClienteRS [erro=" + erro + "]";
	}

}
