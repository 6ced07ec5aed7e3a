package br.com.weldera.pdmv.diskcap.model;

/**
 * Renaming a constant changes the text name() returns and valueOf() accepts.
 */
public enum TipoCorrida {
	
	/**
	 * Tipos aceitos de pedidos
	 */
	S, 	//DESTINO
	N; 	//SEM DESTINO

}
