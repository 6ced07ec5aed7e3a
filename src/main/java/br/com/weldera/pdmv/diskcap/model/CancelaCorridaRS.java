/*
 * Holds only the Erro, where a codigo of 0 marks a successful cancellation; toString includes
 * Erro.toString.
 */
package br.com.weldera.pdmv.diskcap.model;

/**
 * Resposta do cancelamento de uma corrida.
 */
public class CancelaCorridaRS {

	private Erro erro;

	public Erro getErro() {
		return erro;
	}

	public void setErro(Erro erro) {
		this.erro = erro;
	}

	@Override
	public String toString() {
		return "CancelaCorridaRS [erro=" + erro + "]";
	}

}
