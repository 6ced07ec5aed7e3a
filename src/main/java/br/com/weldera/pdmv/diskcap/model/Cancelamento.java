/*
 * Mutable holder for one cancellation record, with a timestamp, a reason string and a user string.
 * It has no constructor logic and no validation, so each field stays null until its setter is
 * called.
 */
package br.com.weldera.pdmv.diskcap.model;

import java.sql.Timestamp;

public class Cancelamento {

	/**
	 * java.sql.Timestamp holds both the date and the time.
	 */
	private Timestamp dataHoraCancelamento;
	private String motivo;
	private String usuarioCancelamento;

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	public Timestamp getDataHoraCancelamento() {
		return dataHoraCancelamento;
	}

	public void setDataHoraCancelamento(Timestamp dataHoraCancelamento) {
		this.dataHoraCancelamento = dataHoraCancelamento;
	}

	public String getUsuarioCancelamento() {
		return usuarioCancelamento;
	}

	public void setUsuarioCancelamento(String usuarioCancelamento) {
		this.usuarioCancelamento = usuarioCancelamento;
	}

}
