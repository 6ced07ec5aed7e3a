/*
 * Holds only the Erro; MensagemService shows its success string when the codigo is 0.
 */
package br.com.weldera.pdmv.diskcap.model;

/**
 * Resposta do envio de mensagem.
 */
public class MensagemRS {

	private Erro erro;

	public Erro getErro() {
		return erro;
	}

	public void setErro(Erro erro) {
		this.erro = erro;
	}

	@Override
	public String toString() {
		return "MensagemRS [erro=" + erro + "]";
	}

}
