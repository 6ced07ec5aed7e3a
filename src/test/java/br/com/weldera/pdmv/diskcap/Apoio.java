package br.com.weldera.pdmv.diskcap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;

import br.com.weldera.pdmv.diskcap.model.CadastroClienteRQ;
import br.com.weldera.pdmv.diskcap.model.Cliente;
import br.com.weldera.pdmv.diskcap.model.ConsultaCorridaRS;
import br.com.weldera.pdmv.diskcap.model.Corrida;
import br.com.weldera.pdmv.diskcap.model.CorridaRQ;
import br.com.weldera.pdmv.diskcap.model.CorridaRS;
import br.com.weldera.pdmv.diskcap.model.Endereco;
import br.com.weldera.pdmv.diskcap.model.LoginRS;
import br.com.weldera.pdmv.diskcap.model.TipoCorrida;
import br.com.weldera.pdmv.diskcap.stubs.ServidorStub;
import br.com.weldera.pdmv.diskcap.utils.ClientSingleton;
import br.com.weldera.pdmv.diskcap.utils.Util;
import br.com.weldera.pdmv.diskcap.utils.WebServiceURLHelper;
import br.com.weldera.pdmv.diskcap.ws.WebServiceCliente;

import com.google.gson.Gson;

import org.robolectric.shadows.ShadowAlertDialog;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Test helpers: the stand-in server, waiting on the main looper, and a client or an order made
 * straight through the app's web client.
 */
public class Apoio {

	public static final String SENHA = "segredo1";

	public static void servidor() throws Exception {
		ServidorStub.garantir();
	}

	public static void ocioso() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, 15 s at most. */
	public static void esperar(Callable<Boolean> condicao) throws Exception {
		long fim = System.currentTimeMillis() + 15000;
		while (true) {
			ocioso();
			if (condicao.call()) {
				return;
			}
			if (System.currentTimeMillis() > fim) {
				fail("a condição não se cumpriu");
			}
			Thread.sleep(20);
		}
	}

	/** Runs the action and waits for the next alert dialog that is not a progress dialog. */
	public static AlertDialog dialogo(Runnable acao) throws Exception {
		final AlertDialog antes = ShadowAlertDialog.getLatestAlertDialog();
		acao.run();
		esperar(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d != antes && !(d instanceof ProgressDialog);
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static String mensagem(AlertDialog dialogo) {
		return shadowOf(dialogo).getMessage().toString();
	}

	/** The polling threads of the order list and of the tracking screen that are running. */
	public static List<Thread> acompanhamentos() {
		List<Thread> threads = new ArrayList<Thread>();
		for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement e : t.getValue()) {
				if (e.getClassName().endsWith("$ItensListaPedidos") || e.getClassName().endsWith("$RefreshLocation")) {
					threads.add(t.getKey());
					break;
				}
			}
		}
		return threads;
	}

	/**
	 * Waits until the order list's polling thread sleeps between two queries. Leaving the list
	 * stops that thread, which on the JVM (Android only interrupts it) would otherwise cut a
	 * request short and keep its connection taken from the pool for good.
	 */
	public static void entreConsultas(final Thread polling) throws Exception {
		esperar(() -> polling.getState() == Thread.State.TIMED_WAITING);
	}

	public static void pararAcompanhamentos() {
		for (Thread t : acompanhamentos()) {
			t.interrupt();
		}
	}

	/** The logged-in client's current orders, as the server has them. */
	public static ConsultaCorridaRS pedidos() {
		StringBuilder[] r = new WebServiceCliente(ClientSingleton.getInstance().getCliente().getToken())
				.get(WebServiceURLHelper.getURL(null, WebServiceURLHelper.Methods.CONSULTA_PEDIDOS, "0", ""));
		return new Gson().fromJson(r[1].toString(), ConsultaCorridaRS.class);
	}

	/** Registers a new client; returns its e-mail. */
	public static String cadastrar() {
		return cadastrar("Ana");
	}

	public static String cadastrar(String nome) {
		Cliente cliente = new Cliente();
		cliente.setEmail("c" + UUID.randomUUID().toString().substring(0, 8) + "@exemplo.com.br");
		cliente.setNome(nome);
		cliente.setSobreNome("Lima");
		cliente.setSenha(Util.md5(SENHA));
		CadastroClienteRQ rq = new CadastroClienteRQ();
		rq.setCliente(cliente);
		StringBuilder[] r = new WebServiceCliente().post(WebServiceURLHelper.postURL(null, WebServiceURLHelper.Methods.CADASTRO), new Gson().toJson(rq));
		assertEquals("200", r[0].toString());
		return cliente.getEmail();
	}

	/** A new client, logged in: the session is in ClientSingleton as LoginService leaves it. */
	public static String logado() {
		String email = cadastrar();
		StringBuilder[] r = new WebServiceCliente().get(WebServiceURLHelper.getURL(null, WebServiceURLHelper.Methods.LOGIN, email, Util.md5(SENHA)));
		LoginRS login = new Gson().fromJson(r[1].toString(), LoginRS.class);
		login.getCliente().setToken(login.getToken());
		ClientSingleton.getInstance().setCliente(login.getCliente());
		return email;
	}

	/** Places an order for the logged-in client, for now or for tomorrow. */
	public static Corrida pedir(boolean agora) {
		Endereco origem = new Endereco();
		origem.setLogradouro("Rua Augusta");
		origem.setNumero("500");
		origem.setBairro("Consolacao");
		origem.setCidade("Sao Paulo");
		origem.setLatLngCompleta("-23.5535;-46.6543");
		Corrida corrida = new Corrida();
		corrida.setOrigem(origem);
		corrida.setTipoCorrida(agora ? TipoCorrida.N : TipoCorrida.S);
		corrida.setSolicitacao(new Timestamp(System.currentTimeMillis() + (agora ? 0 : 86400000L)));
		CorridaRQ rq = new CorridaRQ();
		rq.setToken(ClientSingleton.getInstance().getCliente().getToken());
		rq.setCorrida(corrida);
		StringBuilder[] r = new WebServiceCliente().post(WebServiceURLHelper.postURL(null, WebServiceURLHelper.Methods.PEDIDO), new Gson().toJson(rq));
		return new Gson().fromJson(r[1].toString(), CorridaRS.class).getCorrida();
	}
}
