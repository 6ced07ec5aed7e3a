package br.com.weldera.pdmv.diskcap.model;

/**
 * Possíveis estados de uma corrida.
 */
public enum SituacaoCorrida {
	/**
	 * Renaming a constant changes the text name() returns and valueOf() accepts.
	 */
	S, 	//SOLICITADA
	N, 	//DESPACHADA COM SUCESSO
	C, 	//CANCELADA
	P	//PROGRAMADA
}
