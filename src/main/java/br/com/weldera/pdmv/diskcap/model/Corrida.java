/*
 * Mutable record that links a Cliente, an origin and a destination Endereco, a TipoCorrida, a
 * Unidade, a SituacaoCorrida status and an optional Cancelamento, together with several timestamps
 * and free-text fields. Every field is set and read through plain accessors with no checks or
 * derived values. The one field that starts non-null is corridaOrigem. toString lists every field
 * except restricoesIds.
 */
package br.com.weldera.pdmv.diskcap.model;

import java.sql.Time;
import java.sql.Timestamp;

public class Corrida {

	/**
	 * Boxed Long, so an id that was never set reads as null rather than 0.
	 */
	private Long id;
	private String os;
	private Cliente cliente;
	private Endereco origem;
	private Endereco destino;
	private TipoCorrida tipoCorrida;
	private String quemSegue;
	private Timestamp solicitacao;
	/**
	 * java.sql.Time holds a time of day only, unlike the Timestamp fields, which also carry a
	 * date.
	 */
	private Time antecedencia;
	private Unidade unidade;
	/**
	 * Holds one of the SituacaoCorrida constants, or null while it is unset.
	 */
	private SituacaoCorrida status;
	private Timestamp dataHoraAtendido;
	private Timestamp dataHoraFinaliza;
	/**
	 * Stays null until setCancelamento is called, so callers must null-check it before reading the
	 * nested fields.
	 */
	private Cancelamento cancelamento;
	private String observacao;
	private String usuario;
	private String telefoneRetorno;
	/**
	 * This default is assigned on every construction, and a later setCorridaOrigem call replaces
	 * it, including a call with null.
	 */
	private String corridaOrigem = "PEDIDO DIRETO MV";
	/**
	 * The setter stores the caller's array reference and the getter returns that same reference.
	 * Changing the elements through either one therefore changes what this object holds.
	 */
	private int[] restricoesIds;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public Endereco getOrigem() {
		return origem;
	}

	public void setOrigem(Endereco origem) {
		this.origem = origem;
	}

	public Endereco getDestino() {
		return destino;
	}

	public void setDestino(Endereco destino) {
		this.destino = destino;
	}

	public TipoCorrida getTipoCorrida() {
		return tipoCorrida;
	}

	public void setTipoCorrida(TipoCorrida tipoCorrida) {
		this.tipoCorrida = tipoCorrida;
	}

	public String getQuemSegue() {
		return quemSegue;
	}

	public void setQuemSegue(String quemSegue) {
		this.quemSegue = quemSegue;
	}

	public Timestamp getSolicitacao() {
		return solicitacao;
	}

	public void setSolicitacao(Timestamp solicitacao) {
		this.solicitacao = solicitacao;
	}

	public Time getAntecedencia() {
		return antecedencia;
	}

	public void setAntecedencia(Time antecedencia) {
		this.antecedencia = antecedencia;
	}

	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	public SituacaoCorrida getStatus() {
		return status;
	}

	public void setStatus(SituacaoCorrida status) {
		this.status = status;
	}

	public Timestamp getDataHoraAtendido() {
		return dataHoraAtendido;
	}

	public void setDataHoraAtendido(Timestamp dataHoraAtendido) {
		this.dataHoraAtendido = dataHoraAtendido;
	}

	public Timestamp getDataHoraFinaliza() {
		return dataHoraFinaliza;
	}

	public void setDataHoraFinaliza(Timestamp dataHoraFinaliza) {
		this.dataHoraFinaliza = dataHoraFinaliza;
	}

	public Cancelamento getCancelamento() {
		return cancelamento;
	}

	public void setCancelamento(Cancelamento cancelamento) {
		this.cancelamento = cancelamento;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getTelefoneRetorno() {
		return telefoneRetorno;
	}

	public void setTelefoneRetorno(String telefoneRetorno) {
		this.telefoneRetorno = telefoneRetorno;
	}

	public String getCorridaOrigem() {
		return corridaOrigem;
	}

	public void setCorridaOrigem(String corridaOrigem) {
		this.corridaOrigem = corridaOrigem;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public int[] getRestricoesIds() {
		return restricoesIds;
	}

	public void setRestricoesIds(int[] restricoesIds) {
		this.restricoesIds = restricoesIds;
	}

	@Override
	public String toString() {
		// restricoesIds is left out of this string, so two objects that differ only in their
		// restriction ids print the same.
		return "Corrida [id=" + id + ", os=" + os + ", cliente=" + cliente
				+ ", origem=" + origem + ", destino=" + destino
				+ ", tipoCorrida=" + tipoCorrida + ", quemSegue=" + quemSegue
				+ ", solicitacao=" + solicitacao + ", antecedencia="
				+ antecedencia + ", unidade=" + unidade + ", status=" + status
				+ ", dataHoraAtendido=" + dataHoraAtendido
				+ ", dataHoraFinaliza=" + dataHoraFinaliza + ", cancelamento="
				+ cancelamento + ", observacao=" + observacao + ", usuario="
				+ usuario + ", telefoneRetorno=" + telefoneRetorno
				+ ", corridaOrigem=" + corridaOrigem + "]";
	}

}
