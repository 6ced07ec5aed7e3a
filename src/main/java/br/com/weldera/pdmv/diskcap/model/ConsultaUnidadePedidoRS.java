/*
 * Response holder that pairs a Unidade with an Erro. The no-argument constructor leaves both null,
 * while the two-argument constructor sets both in a single step.
 */
package br.com.weldera.pdmv.diskcap.model;

/**
 * Wrapper para retorno do serviço de consulta de unidade de um pedido.
 */
public class ConsultaUnidadePedidoRS {
	
	private Unidade unidade;
	private Erro erro;
	
	public ConsultaUnidadePedidoRS() { }
	
	public ConsultaUnidadePedidoRS(Unidade unidade, Erro erro) {
		this.unidade = unidade;
		this.erro = erro;
	}
	
	public Unidade getUnidade() {
		return unidade;
	}
	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}
	public Erro getErro() {
		return erro;
	}
	public void setErro(Erro erro) {
		this.erro = erro;
	}

	@Override
	public String toString() {
		// Embeds each field's own toString, and an unset field prints as "null".
		return "ConsultaUnidadePedidoRS [unidade=" + unidade + ", erro=" + erro
				+ "]";
	}
	
}
