/*
 * Registration request shape: a single cliente field holding the new Cliente.
 */
package br.com.weldera.pdmv.diskcap.model;

public class CadastroClienteRQ {

	private Cliente cliente;

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

}
