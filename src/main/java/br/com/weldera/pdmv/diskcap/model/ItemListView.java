/*
 * Holds the values for one list row: a numeroPedido string, a txtMap string and three int fields.
 * Nothing is derived, and every value is passed through unchanged.
 */
package br.com.weldera.pdmv.diskcap.model;

public class ItemListView {
	private String numeroPedido;
	private String txtMap;
	private int iconeMapa;
	private int iconeCancelar;
	private int iconeTipoCorrida;
	
	public String getTxtMap() {
		return txtMap;
	}

	public void setTxtMap(String txtMap) {
		this.txtMap = txtMap;
	}
	
	public ItemListView() {
	}
	
	/**
	 * The parameters arrive in the order number, iconeMapa, iconeCancelar. Swapping the two ints
	 * at a call site still compiles but fills the wrong fields. txtMap stays null and
	 * iconeTipoCorrida stays 0.
	 */
	public ItemListView(String numeroPedido, int iconeMapa, int iconeCancelar) {
		this.iconeCancelar = iconeCancelar;
		this.iconeMapa = iconeMapa;
		this.numeroPedido = numeroPedido;
	}
	
	public String getNumeroPedido() {
		return numeroPedido;
	}
	public void setNumeroPedido(String numeroPedido) {
		this.numeroPedido = numeroPedido;
	}
	public int getIconeMapa() {
		return iconeMapa;
	}
	public void setIconeMapa(int iconeMapa) {
		this.iconeMapa = iconeMapa;
	}
	public int getIconeCancelar() {
		return iconeCancelar;
	}
	public void setIconeCancelar(int iconeCancelar) {
		this.iconeCancelar = iconeCancelar;
	}
	public int getIconeTipoCorrida() {
		return iconeTipoCorrida;
	}
	public void setIconeTipoCorrida(int iconeTipoCorrida) {
		this.iconeTipoCorrida = iconeTipoCorrida;
	}
	
}
