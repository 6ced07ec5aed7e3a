/*
 * Shared holder of client state: a token, a Cliente, an Erro, origin coordinates, two flags and
 * the current order data. Every screen that calls getInstance reads and writes the same fields.
 * Nothing here clears the fields, so stale values remain until a caller overwrites them.
 */
package br.com.weldera.pdmv.diskcap.utils;

import br.com.weldera.pdmv.diskcap.model.Cliente;
import br.com.weldera.pdmv.diskcap.model.ConsultaCorridaRS;
import br.com.weldera.pdmv.diskcap.model.ConsultaUnidadePedidoRS;
import br.com.weldera.pdmv.diskcap.model.Corrida;
import br.com.weldera.pdmv.diskcap.model.Erro;

public class ClientSingleton {

	/**
	 * Null until the first getInstance call, and from then on it refers to the same object.
	 */
	private static ClientSingleton instance;
	private String token;
	private Cliente cliente;
	private Erro erro;
	/**
	 * Latitude and longitude are kept as two separate strings, not as one coordinate object.
	 */
	private String latOrigem;
	private String lngOrigem;
	/**
	 * Both boolean flags start false.
	 */
	private boolean sempreConectado;
	private boolean programada;
	/**
	 * Keeps the whole response, so any Erro it carried is stored along with the Unidade.
	 */
	private ConsultaUnidadePedidoRS unidadePedidoAtual;
	/**
	 * A single Corrida reference, separate from the list held in pedidosAtuais. Updating one does
	 * not update the other.
	 */
	private Corrida pedidoEmAndamento;
	private boolean acompanhamentoAberto;
	/**
	 * Holds the whole ConsultaCorridaRS, both its Corrida list and its Erro.
	 */
	private ConsultaCorridaRS pedidosAtuais;
	
	public ConsultaCorridaRS getPedidosAtuais() {
		return pedidosAtuais;
	}

	public void setPedidosAtuais(ConsultaCorridaRS pedidosAtuais) {
		this.pedidosAtuais = pedidosAtuais;
	}

	public boolean isAcompanhamentoAberto() {
		return acompanhamentoAberto;
	}

	public void setAcompanhamentoAberto(boolean acompanhamentoAberto) {
		this.acompanhamentoAberto = acompanhamentoAberto;
	}

	public Corrida getPedidoEmAndamento() {
		return pedidoEmAndamento;
	}

	public void setPedidoEmAndamento(Corrida pedidoEmAndamento) {
		this.pedidoEmAndamento = pedidoEmAndamento;
	}

	public ConsultaUnidadePedidoRS getUnidadePedidoAtual() {
		return unidadePedidoAtual;
	}

	public void setUnidadePedidoAtual(ConsultaUnidadePedidoRS unidadePedidoAtual) {
		this.unidadePedidoAtual = unidadePedidoAtual;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public Erro getErro() {
		return erro;
	}

	public void setErro(Erro erro) {
		this.erro = erro;
	}

	public String getLatOrigem() {
		return latOrigem;
	}

	public void setLatOrigem(String latOrigem) {
		this.latOrigem = latOrigem;
	}

	public String getLngOrigem() {
		return lngOrigem;
	}

	public void setLngOrigem(String lngOrigem) {
		this.lngOrigem = lngOrigem;
	}

	public boolean isSempreConectado() {
		return sempreConectado;
	}

	public void setSempreConectado(boolean sempreConectado) {
		this.sempreConectado = sempreConectado;
	}

	public boolean isProgramada() {
		return programada;
	}

	public void setProgramada(boolean programada) {
		this.programada = programada;
	}

	/**
	 * Because the constructor is private, getInstance is the only way to obtain an instance.
	 */
	private ClientSingleton() {
	}

	public static ClientSingleton getInstance() {
		// The instance is created lazily, on the first call only. Every later call returns the
		// same object with whatever state earlier callers left in it.
		if (instance == null) {
			instance = new ClientSingleton();
		}
		return instance;
	}

}
