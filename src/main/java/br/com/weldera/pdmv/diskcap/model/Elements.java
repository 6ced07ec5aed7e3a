package br.com.weldera.pdmv.diskcap.model;

/**
 * Elemento da resposta da Distance Matrix API.
 */
public class Elements {

}
