package br.com.weldera.pdmv.diskcap.ws;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * Um único cliente HTTP para o aplicativo. O pool de conexões deixa os serviços e as threads de
 * acompanhamento usarem o cliente ao mesmo tempo.
 */
public class HttpClientSingleton {

	private static HttpClient instance;

	public static synchronized HttpClient getHttpClientInstance() {
		if (instance == null) {
			instance = HttpClients.custom()
					.setConnectionManager(new PoolingHttpClientConnectionManager())
					.build();
		}
		return instance;
	}

}
