package br.com.weldera.pdmv.diskcap.ws;

import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * Um único cliente HTTP para o aplicativo. O pool de conexões deixa os serviços e as threads de
 * acompanhamento usarem o cliente ao mesmo tempo. Os serviços são todos http: registrar só esse
 * esquema evita as classes org.apache.http.conn.ssl antigas que o Android traz.
 */
public class HttpClientSingleton {

	private static HttpClient instance;

	public static synchronized HttpClient getHttpClientInstance() {
		if (instance == null) {
			instance = HttpClients.custom()
					.setConnectionManager(new PoolingHttpClientConnectionManager(
							RegistryBuilder.<ConnectionSocketFactory> create()
									.register("http", PlainConnectionSocketFactory.getSocketFactory())
									.build()))
					.build();
		}
		return instance;
	}

}
