package br.com.weldera.pdmv.diskcap.model;

/**
 * Resposta da inclusão de corrida: a corrida com seu os.
 */
public class CorridaRS {

	private Corrida corrida;
	private Erro erro;

	public Corrida getCorrida() {
		return corrida;
	}

	public void setCorrida(Corrida corrida) {
		this.corrida = corrida;
	}

	public Erro getErro() {
		return erro;
	}

	public void setErro(Erro erro) {
		this.erro = erro;
	}

	@Override
	public String toString() {
		return "CorridaRS [corrida=" + corrida + ", erro=" + erro + "]";
	}

}
