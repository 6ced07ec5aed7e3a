/*
 * The services here check getCodigo() == 0 before using the rest of a response; otherwise they
 * show getDescricao() in a dialog.
 */
package br.com.weldera.pdmv.diskcap.model;

/**
 * Erro devolvido pelos serviços: codigo 0 é sucesso.
 */
public class Erro {

	private int codigo;
	private String descricao;

	/**
	 * This is the only constructor, and it takes both values.
	 */
	public Erro(int codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		return "Erro [codigo=" + codigo + ", descricao=" + descricao + "]";
	}

}
