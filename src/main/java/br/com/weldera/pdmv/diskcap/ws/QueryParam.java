package br.com.weldera.pdmv.diskcap.ws;

public class QueryParam {
	
	/**
	 * Separador de parametros
	 */
	public static final String SEPARATOR_PARAMETER = "&";
	
	/**
	 * Parametro EMAIL
	 */
	public static final String EMAIL_PARAMETER = "email=";
	
	/**
	 * Parametro SENHA
	 */
	public static final String SENHA_PARAMETER = "chave=";
	
	/**
	 * Parametro ID Unidade de Pedido
	 */
	public static final String UNIDADE_PEDIDO_PARAMETER = "pedido=";
	
	/**
	 * Parametro ID Consulta de Pedido
	 */
	public static final String CONSULTA_PEDIDO_ID_PARAMETER = "id=";
	
	/**
	 * Parametro OS Consulta de Pedido
	 */
	public static final String CONSULTA_PEDIDO_OS_PARAMETER = "os=";
	
	/**
	 * Parametro Origem Distancia API
	 */
	public static final String DISTANCE_API_ORIGINS_PARAMETER = "origins=";
	
	/**
	 * Parametro Destino Distancia API
	 */
	public static final String DISTANCE_API_DESTINATIONS_PARAMETER = "destinations=";
	
	/**
	 * Parametro Modo Distancia API
	 */
	public static final String DISTANCE_API_MODE_PARAMETER = "mode=";
	
	/**
	 * Parametro Idioma Distancia API
	 */
	public static final String DISTANCE_API_LANGUAGE_PARAMETER = "language=";
	
	/**
	 * Parametro Sensor (GPS) Distancia API
	 */
	public static final String DISTANCE_API_SENSOR_PARAMETER = "sensor=true";
	
}
