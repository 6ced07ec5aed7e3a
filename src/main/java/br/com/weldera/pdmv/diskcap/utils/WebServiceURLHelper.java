/*
 * Builds the full address for each call to the order web service from a Methods constant. getURL
 * serves read calls: it adds a resource path and a query string, built from its positional params,
 * to the base address. postURL serves write calls: it returns the base address plus a resource
 * path, and the request data travels separately as a body. A constant handled by only one of the
 * two methods falls to that method's default branch, which returns the base address alone.
 */
package br.com.weldera.pdmv.diskcap.utils;

import android.content.Context;

import br.com.weldera.pdmv.diskcap.ws.QueryParam;

public class WebServiceURLHelper {
	
	/**
	 * Each constant carries an int id from 1 to 10, but both switches below select by the constant
	 * itself, so the id plays no part in building a URL.
	 */
	public enum Methods{
		LOGIN(1),
		CADASTRO(2),
		PEDIDO(3),
		RECUPERA(4),
		UNIDADE_PEDIDO(5),
		CONSULTA_PEDIDOS(6),
		CANCELAMENTO_PEDIDO(7),
		DISTANCE_API_URL(8),
		MENSAGEM(9),
		UNIDADES(10)
		;
		
		private final int method;

		Methods(int method){
			this.method = method;
		}
		
		public int getMethod() {
			return method;
		}
	}
	

	private static final String MAIN 	= "http://pedidos.example:1234/PedidoDiretoMobileVipWS/resource/";
	
	/**
	 * LOGIN
	 * GET
	 */
	private static final String LOGIN 	= "cliente/login?";
	
	/**
	 * RECUPERAR SENHA
	 * GET
	 */
	private static final String RECUPERA 	= "cliente/recuperarSenha?";
	
	/**
	 * CADASTRO
	 * POST
	 */
	private static final String CADASTRO 	= "cliente/incluir";
	
	/**
	 * PEDIDO
	 * POST
	 */
	private static final String PEDIDO 	= "corrida/incluir";
	
	/**
	 * MENSAGEM
	 * POST
	 */
	private static final String MENSAGEM 	= "mensagem/incluir";
	
	/**
	 * CANCELAMENTO PEDIDO
	 * POST
	 */
	private static final String CANCELAMENTO_PEDIDO 	= "corrida/cancelar";
	
	/**
	 * CONSULTA DE UNIDADE DE PEDIDO
	 * GET
	 */
	private static final String LOCALIZA_UNIDADE_PEDIDO = "corrida/consultarUnidade?";

	/**
	 * CONSULTA DE STATUS DO PEDIDO
	 * GET
	 */
	private static final String CONSULTA_PEDIDOS = "corrida/consultar?";

	/**
	 * DISTANCIA ENTRE DOIS LOCAIS
	 * GET
	 */
	private static final String DISTANCE_API_URL = "http://maps.googleapis.com/maps/api/distancematrix/json?";

	/**
	 * OBTER UNIDADES LIVRES
	 * GET
	 */
	private static final String UNIDADES = "corrida/buscarUnidadesLivres";
	
	/**
	 * The params are read by position, and their count depends on the method: LOGIN needs two
	 * (email, then password), RECUPERA and UNIDADE_PEDIDO one, CONSULTA_PEDIDOS two (id, then os),
	 * DISTANCE_API_URL four (origins, destinations, mode, language) and UNIDADES none. Passing
	 * fewer throws ArrayIndexOutOfBoundsException. For example, LOGIN with "u" and "p" gives the
	 * base address followed by cliente/login?email=u&chave=p.
	 */
	public static String getURL(Context context, Methods method, String... params){
		StringBuilder sb = new StringBuilder(MAIN);

		switch (method){
		case LOGIN:
			sb.append(LOGIN);
			sb.append(QueryParam.EMAIL_PARAMETER).append(params[0]).append(QueryParam.SEPARATOR_PARAMETER);
			sb.append(QueryParam.SENHA_PARAMETER).append(params[1]);
			
			break;
			
		case RECUPERA:
			sb.append(RECUPERA);
			sb.append(QueryParam.EMAIL_PARAMETER).append(params[0]);
			
			break;
			
		case UNIDADE_PEDIDO:
			sb.append(LOCALIZA_UNIDADE_PEDIDO);
			sb.append(QueryParam.UNIDADE_PEDIDO_PARAMETER).append(params[0]);
			
			break;
			
		case CONSULTA_PEDIDOS:
			sb.append(CONSULTA_PEDIDOS);
			sb.append(QueryParam.CONSULTA_PEDIDO_ID_PARAMETER).append(params[0]).append(QueryParam.SEPARATOR_PARAMETER);
			sb.append(QueryParam.CONSULTA_PEDIDO_OS_PARAMETER).append(params[1]);
			
			break;
			
		case DISTANCE_API_URL:
			// Distance API does not use the main web service address
			sb.delete(0, sb.length());
			sb.append(DISTANCE_API_URL);
			sb.append(QueryParam.DISTANCE_API_ORIGINS_PARAMETER).append(params[0]).append(QueryParam.SEPARATOR_PARAMETER);
			sb.append(QueryParam.DISTANCE_API_DESTINATIONS_PARAMETER).append(params[1]).append(QueryParam.SEPARATOR_PARAMETER);
			sb.append(QueryParam.DISTANCE_API_MODE_PARAMETER).append(params[2]).append(QueryParam.SEPARATOR_PARAMETER);
			sb.append(QueryParam.DISTANCE_API_LANGUAGE_PARAMETER).append(params[3]).append(QueryParam.SEPARATOR_PARAMETER);
			// Each pair before this one ends with a separator, while the sensor pair is a complete
			// key=value constant that closes the query, so nothing follows it.
			sb.append(QueryParam.DISTANCE_API_SENSOR_PARAMETER);
			
			break;
			
		case UNIDADES:
			sb.append(UNIDADES);
			
			break;
		
		// These write calls have no GET form, so they and any other unlisted constant get just the
		// base address.
		case CADASTRO:
		case PEDIDO:
		case CANCELAMENTO_PEDIDO:
		case MENSAGEM:
		default:
			
			break;
		}
		
		return sb.toString();
	}
	
	/**
	 * No query string is added here, and a read-call constant gets only the base address.
	 */
	public static String postURL(Context context, Methods method){
		StringBuilder sb = new StringBuilder(MAIN);

		switch (method){
		case CADASTRO:
			sb.append(CADASTRO);
			
			break;
		case PEDIDO:
			sb.append(PEDIDO);
			
			break;
		case CANCELAMENTO_PEDIDO:
			sb.append(CANCELAMENTO_PEDIDO);
			
			break;
		case MENSAGEM:
			sb.append(MENSAGEM);
			
			break;
		case DISTANCE_API_URL:
		case UNIDADE_PEDIDO:
		case CONSULTA_PEDIDOS:
		case UNIDADES:
		case LOGIN:
		case RECUPERA:
		default:
			break;
		}
		
		return sb.toString();
	}
}
