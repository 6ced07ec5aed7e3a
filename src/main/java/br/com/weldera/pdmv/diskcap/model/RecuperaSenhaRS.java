/*
 * Holds only the Erro; RecuperarSenhaService shows the success string when the codigo is 0, and
 * descricao otherwise.
 */
package br.com.weldera.pdmv.diskcap.model;

/**
 * Resposta da recuperação de senha.
 */
public class RecuperaSenhaRS {

	private Erro erro;

	public Erro getErro() {
		return erro;
	}

	public void setErro(Erro erro) {
		this.erro = erro;
	}

	@Override
	public String toString() {
		return "RecuperaSenhaRS [erro=" + erro + "]";
	}

}
