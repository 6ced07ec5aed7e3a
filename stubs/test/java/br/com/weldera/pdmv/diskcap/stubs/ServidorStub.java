// Stand-in server, on this machine, for the taxi web service (port 1234), Google's Distance Matrix
// (port 80) and Places Autocomplete (port 443, TLS with stubs/stubs.jks). The app keeps its URLs:
// -Djdk.net.hosts.file=stubs/hosts points their hosts here. Clients, orders, taxis and messages live
// in memory; the streets come from stubs/ruas.txt and the fleet from stubs/unidades.txt.
package br.com.weldera.pdmv.diskcap.stubs;

import br.com.weldera.pdmv.diskcap.model.CadastroClienteRQ;
import br.com.weldera.pdmv.diskcap.model.CadastroClienteRS;
import br.com.weldera.pdmv.diskcap.model.CancelaCorrida;
import br.com.weldera.pdmv.diskcap.model.CancelaCorridaRQ;
import br.com.weldera.pdmv.diskcap.model.CancelaCorridaRS;
import br.com.weldera.pdmv.diskcap.model.Cliente;
import br.com.weldera.pdmv.diskcap.model.ConsultaCorridaRS;
import br.com.weldera.pdmv.diskcap.model.ConsultaUnidadePedidoRS;
import br.com.weldera.pdmv.diskcap.model.ConsultaUnidadesRS;
import br.com.weldera.pdmv.diskcap.model.Corrida;
import br.com.weldera.pdmv.diskcap.model.CorridaRQ;
import br.com.weldera.pdmv.diskcap.model.CorridaRS;
import br.com.weldera.pdmv.diskcap.model.Erro;
import br.com.weldera.pdmv.diskcap.model.LoginRS;
import br.com.weldera.pdmv.diskcap.model.Mensagem;
import br.com.weldera.pdmv.diskcap.model.MensagemRQ;
import br.com.weldera.pdmv.diskcap.model.MensagemRS;
import br.com.weldera.pdmv.diskcap.model.RecuperaSenhaRS;
import br.com.weldera.pdmv.diskcap.model.SituacaoCorrida;
import br.com.weldera.pdmv.diskcap.model.Unidade;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.sql.Timestamp;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ServidorStub implements HttpHandler {

	private static final String BASE = "/PedidoDiretoMobileVipWS/resource/";
	private static boolean iniciado;
	private static List<String[]> ruas;

	private final Gson gson = new Gson();
	private final Map<String, Cliente> clientes = new HashMap<String, Cliente>();
	private final Map<String, Cliente> sessoes = new HashMap<String, Cliente>();
	private final List<Corrida> corridas = new ArrayList<Corrida>();
	private final List<Unidade> frota = new ArrayList<Unidade>();
	private final List<Unidade> livres = new ArrayList<Unidade>();
	private final List<Mensagem> mensagens = new ArrayList<Mensagem>();

	public static void main(String[] args) throws Exception {
		iniciar();
		System.out.println("Servidor stub ouvindo nas portas 1234, 80 e 443");
	}

	/** Starts the server unless it already listens on its ports. */
	public static synchronized void garantir() throws Exception {
		if (!iniciado) {
			try {
				iniciar();
			} catch (BindException e) {
				System.out.println("Servidor stub já está no ar");
			}
			iniciado = true;
		}
	}

	private static void iniciar() throws Exception {
		ServidorStub servidor = new ServidorStub();
		for (String[] u : ler("stubs/unidades.txt")) {
			Unidade unidade = new Unidade();
			unidade.setMdt(u[0]);
			unidade.setPlaca(u[1]);
			unidade.setNomeAssociado(u[2]);
			unidade.setLatitude(u[3]);
			unidade.setLongitude(u[4]);
			servidor.frota.add(unidade);
		}
		servidor.livres.addAll(servidor.frota);

		for (int porta : new int[] { 1234, 80 }) {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
			http.createContext("/", servidor);
			http.start();
		}
		KeyStore chaves = KeyStore.getInstance("JKS");
		chaves.load(new FileInputStream("stubs/stubs.jks"), "diskcap".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(chaves, "diskcap".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/", servidor);
		https.start();
	}

	/** The lines of a data file in stubs/, split on ';'. */
	public static List<String[]> ler(String arquivo) throws IOException {
		List<String[]> linhas = new ArrayList<String[]>();
		for (String linha : Files.readAllLines(Paths.get(arquivo), StandardCharsets.UTF_8)) {
			linhas.add(linha.split(";"));
		}
		return linhas;
	}

	/** The streets of stubs/ruas.txt, read once. */
	public static synchronized List<String[]> ruas() throws IOException {
		if (ruas == null) {
			ruas = ler("stubs/ruas.txt");
		}
		return ruas;
	}

	/** Lower case without accents, for matching street names. */
	public static String normalizar(String texto) {
		return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
	}

	@Override
	public void handle(HttpExchange troca) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String query = troca.getRequestURI().getRawQuery();
		if (query != null) {
			for (String par : query.split("&")) {
				String[] kv = par.split("=", 2);
				q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Object resposta;
		synchronized (this) {
			resposta = responder(troca.getRequestURI().getPath().replace(BASE, ""), q, corpo,
					troca.getRequestHeaders().getFirst("token"));
		}
		byte[] bytes = (resposta instanceof String ? (String) resposta : gson.toJson(resposta))
				.getBytes(StandardCharsets.UTF_8);
		troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		troca.sendResponseHeaders(resposta == null ? 404 : 200, bytes.length);
		OutputStream saida = troca.getResponseBody();
		saida.write(bytes);
		saida.close();
	}

	private Object responder(String rota, Map<String, String> q, String corpo, String token) throws IOException {
		switch (rota) {
		case "cliente/incluir":
			return cadastrar(gson.fromJson(corpo, CadastroClienteRQ.class).getCliente());
		case "cliente/login":
			return login(q.get("email"), q.get("chave"));
		case "cliente/recuperarSenha":
			RecuperaSenhaRS recupera = new RecuperaSenhaRS();
			recupera.setErro(clientes.containsKey(q.get("email")) ? ok() : new Erro(1003, "E-mail não cadastrado"));
			return recupera;
		case "corrida/incluir":
			CorridaRQ corridaRQ = gson.fromJson(corpo, CorridaRQ.class);
			return incluirCorrida(sessoes.get(corridaRQ.getToken()), corridaRQ.getCorrida());
		case "corrida/consultar":
			return consultar(sessoes.get(token), q.get("id"), q.get("os"));
		case "corrida/cancelar":
			return cancelar(gson.fromJson(corpo, CancelaCorridaRQ.class).getCancelaCorrida());
		case "corrida/consultarUnidade":
			return unidadeDoPedido(sessoes.get(token), q.get("pedido"));
		case "corrida/buscarUnidadesLivres":
			ConsultaUnidadesRS unidades = new ConsultaUnidadesRS();
			unidades.setUnidades(livres);
			unidades.setErro(ok());
			return unidades;
		case "mensagem/incluir":
			MensagemRQ mensagemRQ = gson.fromJson(corpo, MensagemRQ.class);
			return mensagem(sessoes.get(mensagemRQ.getToken()), mensagemRQ.getMensagem());
		case "/maps/api/distancematrix/json":
			return distancia(q.get("origins").split(","), q.get("destinations").split(","));
		case "/maps/api/place/autocomplete/json":
			return sugestoes(q.get("input"));
		default:
			return null;
		}
	}

	private static Erro ok() {
		return new Erro(0, "OK");
	}

	private static Erro semSessao() {
		return new Erro(1004, "Sessão inválida, entre novamente");
	}

	private CadastroClienteRS cadastrar(Cliente cliente) {
		CadastroClienteRS rs = new CadastroClienteRS();
		if (clientes.containsKey(cliente.getEmail())) {
			rs.setErro(new Erro(1001, "E-mail já cadastrado"));
		} else {
			clientes.put(cliente.getEmail(), cliente);
			rs.setErro(ok());
		}
		return rs;
	}

	private LoginRS login(String email, String chave) {
		LoginRS rs = new LoginRS();
		Cliente cliente = clientes.get(email);
		if (cliente == null || !cliente.getSenha().equals(chave)) {
			rs.setErro(new Erro(1002, "E-mail ou senha inválidos"));
			return rs;
		}
		rs.setToken(UUID.randomUUID().toString());
		sessoes.put(rs.getToken(), cliente);
		Cliente semSenha = gson.fromJson(gson.toJson(cliente), Cliente.class);
		semSenha.setSenha(null);
		rs.setCliente(semSenha);
		for (Corrida corrida : corridas) {
			if (corrida.getUsuario().equals(email) && corrida.getStatus() != SituacaoCorrida.C) {
				rs.setCorridaPendente(true);
			}
		}
		rs.setErro(ok());
		return rs;
	}

	/**
	 * An order for later (a minute or more ahead) waits without a taxi (P); one for now takes the
	 * nearest free taxi (S), or stays S without one while none is free.
	 */
	private CorridaRS incluirCorrida(Cliente cliente, Corrida corrida) {
		CorridaRS rs = new CorridaRS();
		if (cliente == null) {
			rs.setErro(semSessao());
			return rs;
		}
		corrida.setId((long) corridas.size() + 1);
		corrida.setOs(String.valueOf(1000 + corridas.size() + 1));
		corrida.setUsuario(cliente.getEmail());
		if (corrida.getSolicitacao() != null && corrida.getSolicitacao().getTime() > System.currentTimeMillis() + 60000) {
			corrida.setStatus(SituacaoCorrida.P);
		} else {
			corrida.setStatus(SituacaoCorrida.S);
			String[] origem = corrida.getOrigem().getLatLngCompleta().split(";");
			Unidade maisPerto = null;
			double menor = Double.MAX_VALUE;
			for (Unidade unidade : livres) {
				double km = km(origem, new String[] { unidade.getLatitude(), unidade.getLongitude() });
				if (km < menor) {
					menor = km;
					maisPerto = unidade;
				}
			}
			if (maisPerto != null) {
				livres.remove(maisPerto);
				corrida.setUnidade(maisPerto);
			}
		}
		corridas.add(corrida);
		rs.setCorrida(corrida);
		rs.setErro(ok());
		return rs;
	}

	private ConsultaCorridaRS consultar(Cliente cliente, String id, String os) {
		List<Corrida> lista = new ArrayList<Corrida>();
		if (cliente == null) {
			return new ConsultaCorridaRS(lista, semSessao());
		}
		for (Corrida corrida : corridas) {
			if (corrida.getUsuario().equals(cliente.getEmail()) && corrida.getStatus() != SituacaoCorrida.C
					&& ("0".equals(id) || String.valueOf(corrida.getId()).equals(id))
					&& (os.isEmpty() || os.equals(corrida.getOs()))) {
				lista.add(corrida);
			}
		}
		// With no current orders the answer carries no list.
		return new ConsultaCorridaRS(lista.isEmpty() ? null : lista, ok());
	}

	private CancelaCorridaRS cancelar(CancelaCorrida pedido) {
		CancelaCorridaRS rs = new CancelaCorridaRS();
		Corrida corrida = porOs(pedido.getOs());
		if (corrida == null) {
			rs.setErro(new Erro(1005, "Pedido não encontrado"));
		} else if (corrida.getStatus() == SituacaoCorrida.C) {
			rs.setErro(new Erro(1006, "Pedido já cancelado"));
		} else {
			pedido.getCancelamento().setDataHoraCancelamento(new Timestamp(System.currentTimeMillis()));
			corrida.setCancelamento(pedido.getCancelamento());
			corrida.setStatus(SituacaoCorrida.C);
			if (corrida.getUnidade() != null) {
				livres.add(corrida.getUnidade());
			}
			rs.setErro(ok());
		}
		return rs;
	}

	private ConsultaUnidadePedidoRS unidadeDoPedido(Cliente cliente, String pedido) {
		Corrida corrida = null;
		for (Corrida c : corridas) {
			if (String.valueOf(c.getId()).equals(pedido)) {
				corrida = c;
			}
		}
		if (cliente == null) {
			return new ConsultaUnidadePedidoRS(null, semSessao());
		} else if (corrida == null) {
			return new ConsultaUnidadePedidoRS(null, new Erro(1005, "Pedido não encontrado"));
		} else if (corrida.getUnidade() == null) {
			return new ConsultaUnidadePedidoRS(null, new Erro(3005, "Pedido ainda sem unidade"));
		}
		return new ConsultaUnidadePedidoRS(corrida.getUnidade(), ok());
	}

	private MensagemRS mensagem(Cliente cliente, Mensagem mensagem) {
		MensagemRS rs = new MensagemRS();
		if (cliente == null) {
			rs.setErro(semSessao());
			return rs;
		}
		rs.setErro(new Erro(1007, "Taxi não encontrado"));
		for (Unidade unidade : frota) {
			if (Integer.parseInt(unidade.getMdt()) == Integer.parseInt(mensagem.getVtr())) {
				mensagens.add(mensagem);
				rs.setErro(ok());
			}
		}
		return rs;
	}

	private Corrida porOs(String os) {
		for (Corrida corrida : corridas) {
			if (corrida.getOs().equals(os)) {
				return corrida;
			}
		}
		return null;
	}

	/** Great-circle distance in km between two "lat", "lng" pairs. */
	private static double km(String[] a, String[] b) {
		double lat1 = Math.toRadians(Double.parseDouble(a[0]));
		double lat2 = Math.toRadians(Double.parseDouble(b[0]));
		double dLng = Math.toRadians(Double.parseDouble(b[1]) - Double.parseDouble(a[1]));
		double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	/** Driving distance taken as 1.3 times the straight line, at 30 km/h. */
	private static String distancia(String[] origem, String[] destino) {
		// Google's Distance Matrix routes over roads and takes several origins and destinations
		// joined by '|'. This stub reads one lat,lng pair from each, ignores the key and mode, and
		// always answers status OK with a single row and element. Its answer has no
		// origin_addresses or destination_addresses, and unreachable points never get
		// ZERO_RESULTS.
		double km = km(origem, destino) * 1.3;
		long minutos = Math.max(1, Math.round(km / 30 * 60));
		return String.format(Locale.ROOT, "{\"status\":\"OK\",\"rows\":[{\"elements\":[{\"status\":\"OK\","
				+ "\"distance\":{\"text\":\"%s km\",\"value\":%d},\"duration\":{\"text\":\"%d min\",\"value\":%d}}]}]}",
				String.format(new Locale("pt", "BR"), "%.1f", km), Math.round(km * 1000), minutos, minutos * 60);
	}

	/**
	 * Google's Places Autocomplete ranks its predictions and gives each a place_id and matched
	 * substrings. Here every street whose name contains the input, ignoring case and accents,
	 * becomes a prediction in file order that carries only a description. Other parameters are
	 * ignored, and the status stays OK even when nothing matches, where Google answers
	 * ZERO_RESULTS.
	 */
	private static Map<String, Object> sugestoes(String entrada) throws IOException {
		List<Map<String, String>> previsoes = new ArrayList<Map<String, String>>();
		for (String[] rua : ruas()) {
			if (normalizar(rua[0]).contains(normalizar(entrada))) {
				Map<String, String> previsao = new HashMap<String, String>();
				previsao.put("description", rua[0] + " - " + rua[2] + ", " + rua[3] + " - " + rua[4]);
				previsoes.add(previsao);
			}
		}
		Map<String, Object> resposta = new HashMap<String, Object>();
		resposta.put("status", "OK");
		resposta.put("predictions", previsoes);
		return resposta;
	}
}
