package br.com.weldera.pdmv.diskcap.model;

/**
 * Pedido de cancelamento: o os da corrida e os dados do cancelamento.
 */
public class CancelaCorrida {

	private String os;
	private Cancelamento cancelamento;

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public Cancelamento getCancelamento() {
		return cancelamento;
	}

	public void setCancelamento(Cancelamento cancelamento) {
		this.cancelamento = cancelamento;
	}

}
