package br.com.weldera.pdmv.diskcap.model;

import java.util.List;

/**
 * Wrapper para retorno do serviço de consulta de corrida.
 */
public class ConsultaCorridaRS {
	
	/**
	 * Response of the ride query. Either field may be null, and the list is stored and returned as
	 * the same reference, not copied.
	 */
	private List<Corrida> corridas;
	private Erro erro;
	
	public ConsultaCorridaRS() {
		super();
	}

	/**
	 * Metodo construtor da classe passando dois argumentos como valores.
	 * 
	 * @param corridas
	 * @param erro
	 */
	public ConsultaCorridaRS(List<Corrida> corridas, Erro erro) {
		this.corridas = corridas;
		this.erro = erro;
	}
	
	public List<Corrida> getCorridas() {
		return corridas;
	}
	public void setCorridas(List<Corrida> corridas) {
		this.corridas = corridas;
	}
	public Erro getErro() {
		return erro;
	}
	public void setErro(Erro error) {
		this.erro = error;
	}
	
}
