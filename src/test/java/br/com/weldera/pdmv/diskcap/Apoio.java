package br.com.weldera.pdmv.diskcap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import br.com.weldera.pdmv.diskcap.model.CadastroClienteRQ;
import br.com.weldera.pdmv.diskcap.model.Cliente;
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

import java.sql.Timestamp;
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

	/** Runs the main looper until the condition holds, 15 s at most. */
	public static void esperar(Callable<Boolean> condicao) throws Exception {
		long fim = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condicao.call()) {
				return;
			}
			if (System.currentTimeMillis() > fim) {
				fail("a condição não se cumpriu");
			}
			Thread.sleep(20);
		}
	}

	/** Registers a new client; returns its e-mail. */
	public static String cadastrar() {
		Cliente cliente = new Cliente();
		cliente.setEmail("c" + UUID.randomUUID().toString().substring(0, 8) + "@exemplo.com.br");
		cliente.setNome("Ana");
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
