/*
 * Posts the CancelaCorridaRQ built by PedidosAdapter and reports the outcome in one dialog.
 * Dismissing that dialog calls ativarThread on the activity whatever the result, so the activity
 * must be an AcompanhamentoListActivity. An unparsed answer shows the connection-failure text.
 */
package br.com.weldera.pdmv.diskcap.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import br.com.weldera.pdmv.diskcap.AcompanhamentoListActivity;
import br.com.weldera.pdmv.diskcap.R;
import br.com.weldera.pdmv.diskcap.model.CancelaCorridaRQ;
import br.com.weldera.pdmv.diskcap.model.CancelaCorridaRS;
import br.com.weldera.pdmv.diskcap.utils.WebServiceURLHelper;

import com.google.gson.Gson;

public class CancelamentoPedidoService extends ConsumeService {

	private static final String TAG = "CancelamentoPedidoService";
	private AlertDialog alerta;
	private AlertDialog.Builder builder;
	private CancelaCorridaRS cancelaCorridaRS;
	private Activity activity = null;

	/**
	 * Adds nothing beyond the parent's preExecute.
	 */
	@Override
	protected void preExecute() {
		super.preExecute();
	}

	public CancelamentoPedidoService(Activity activity, CancelaCorridaRQ cancelaCorridaRQ) {
		// The request body is serialized at construction time.
		super(activity, WebServiceURLHelper.postURL(activity, WebServiceURLHelper.Methods.CANCELAMENTO_PEDIDO), new Gson().toJson(cancelaCorridaRQ),
				R.string.cancelar_pedido);
		this.activity = activity;
	}

	@Override
	protected void executePostBackground() {
		super.executePostBackground();
		if (getSuccess()) {
			StringBuilder response = getResponse();
			Gson gson = new Gson();
			try {
				// On a parse exception cancelaCorridaRS stays null, and the dialog shows the
				// connection-failure text.
				cancelaCorridaRS = gson.fromJson(response.toString(), CancelaCorridaRS.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void postExecuteSuccess() {
		builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.registra_corrida_titulo);
		if (cancelaCorridaRS != null) {
			// getErro is used without a null check; code 0 selects the cancela_pedido_sucesso
			// message.
			if (cancelaCorridaRS.getErro().getCodigo() == 0) {
				Log.i(TAG, cancelaCorridaRS.toString());
				builder.setMessage(R.string.cancela_pedido_sucesso);
			} else {
				this.builder.setMessage(cancelaCorridaRS.getErro().getDescricao().toString());
			}
		} else {
			builder.setMessage("Falha na Conexão\nVerifique seu Acesso a Internet");
		}

		alerta = builder.create();
		alerta.show();

		// ativarThread runs after every dismissal, whether the cancellation succeeded, failed or
		// never got a parsed answer.
		alerta.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				((AcompanhamentoListActivity) activity).ativarThread();
			}
		});
	}

}
