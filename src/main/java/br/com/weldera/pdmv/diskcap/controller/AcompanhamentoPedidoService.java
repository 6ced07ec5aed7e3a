/*
 * Requests the unit for a single order, using codPedido in the URL and the client's token. The
 * answer is parsed into ConsultaUnidadePedidoRS and published in ClientSingleton as
 * unidadePedidoAtual. preExecute clears that value first, so readers see null until a later answer
 * parses. postExecuteSuccess shows a dialog for any error code other than 0, and for an answer
 * that could not be parsed.
 */
package br.com.weldera.pdmv.diskcap.controller;

import android.app.Activity;
import android.app.AlertDialog;

import br.com.weldera.pdmv.diskcap.R;
import br.com.weldera.pdmv.diskcap.model.ConsultaUnidadePedidoRS;
import br.com.weldera.pdmv.diskcap.utils.ClientSingleton;
import br.com.weldera.pdmv.diskcap.utils.WebServiceURLHelper;

import com.google.gson.Gson;

public class AcompanhamentoPedidoService extends ConsumeService {

	private static final String TAG = "AcompanhamentoPedidoService";
	private AlertDialog alerta;
	private ConsultaUnidadePedidoRS consultaUnidadePedidoRS;
	private Activity activity = null;
	private int codPedido;

	public AcompanhamentoPedidoService(Activity activity, int codPedido) {
		super(activity, WebServiceURLHelper.getURL(activity, WebServiceURLHelper.Methods.UNIDADE_PEDIDO, String.valueOf(codPedido)), 0, ClientSingleton.getInstance().getCliente().getToken());
		this.activity = activity;
		this.codPedido = codPedido;
	}

	@Override
	protected void preExecute() {
		super.preExecute();
		// Clearing the value first means a failed or unparseable answer cannot leave the unit of
		// an earlier order in place.
		ClientSingleton.getInstance().setUnidadePedidoAtual(null);
	}

	@Override
	protected void executeRequestBackground() {
		super.executeRequestBackground();
		if (getSuccess()) {
			StringBuilder response = getResponse();
			Gson gson = new Gson();
			try {
				// If parsing fails, the field stays null and postExecuteSuccess shows the
				// connection-failure dialog.
				consultaUnidadePedidoRS = gson.fromJson(response.toString(), ConsultaUnidadePedidoRS.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void postExecuteSuccess() {

		if (consultaUnidadePedidoRS != null) {

			// The response is stored even when it carries a nonzero error code.
			ClientSingleton.getInstance().setUnidadePedidoAtual(consultaUnidadePedidoRS);

			

			System.out.println("AcompanhamentoPedidoService - "+consultaUnidadePedidoRS.toString());
			
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			
			// Code 0 shows nothing. Code 3005 shows the fixed acompanhamento_pedido_sem_unidade
			// text. Any other code shows the server's own description.
			switch (consultaUnidadePedidoRS.getErro().getCodigo()) {
			case 0:
				break;
			case 3005:
				builder.setTitle(R.string.acompanhamento_pedido_titulo);
				builder.setMessage(R.string.acompanhamento_pedido_sem_unidade);
				alerta = builder.create();
				alerta.show();
				break;
			default:
				builder.setTitle(R.string.acompanhamento_pedido_titulo);
				builder.setMessage(consultaUnidadePedidoRS.getErro().getDescricao().toString());
				alerta = builder.create();
				alerta.show();
				break;
			}
		} else {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.acompanhamento_pedido_titulo);
			builder.setMessage("Falha na Conexão\nVerifique seu Acesso a Internet");
			alerta = builder.create();
			alerta.show();
		}
	}
}
