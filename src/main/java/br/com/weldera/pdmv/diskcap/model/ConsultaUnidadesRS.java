/*
 * UnidadesService fills this from JSON and passes unidades to the map only when erro.codigo is 0;
 * otherwise its dialog shows erro.descricao.
 */
package br.com.weldera.pdmv.diskcap.model;

import java.util.List;

/**
 * Wrapper para retorno do serviço de unidades livres.
 */
public class ConsultaUnidadesRS {

	private List<Unidade> unidades;
	private Erro erro;

	public List<Unidade> getUnidades() {
		return unidades;
	}

	public void setUnidades(List<Unidade> unidades) {
		this.unidades = unidades;
	}

	public Erro getErro() {
		return erro;
	}

	public void setErro(Erro erro) {
		this.erro = erro;
	}

}
