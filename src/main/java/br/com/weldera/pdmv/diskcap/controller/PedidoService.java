/*
 * Posts the CorridaRQ built by ConfirmaPedidoActivity, then shows one dialog. Its text depends on
 * whether a response was parsed and whether its erro.codigo is 0.
 */
package br.com.weldera.pdmv.diskcap.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import br.com.weldera.pdmv.diskcap.AcompanhamentoListActivity;
import br.com.weldera.pdmv.diskcap.R;
import br.com.weldera.pdmv.diskcap.model.CorridaRQ;
import br.com.weldera.pdmv.diskcap.model.CorridaRS;
import br.com.weldera.pdmv.diskcap.utils.WebServiceURLHelper;

import com.google.gson.Gson;

/**
 * Envia o pedido de taxi; com sucesso, fechar o diálogo abre a lista de pedidos atuais.
 */
public class PedidoService extends ConsumeService {

	private CorridaRS corridaRS;
	private Activity activity = null;

	public PedidoService(Activity activity, CorridaRQ corridaRQ) {
		super(activity, WebServiceURLHelper.postURL(activity, WebServiceURLHelper.Methods.PEDIDO), new Gson().toJson(corridaRQ), R.string.registra_corrida);
		this.activity = activity;
	}

	@Override
	protected void executePostBackground() {
		super.executePostBackground();
		// When getSuccess is false or the JSON fails to parse, corridaRS stays null and the dialog
		// reports a connection failure.
		if (getSuccess()) {
			try {
				corridaRS = new Gson().fromJson(getResponse().toString(), CorridaRS.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void postExecuteSuccess() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.registra_corrida_titulo);
		// Computed once and captured by the dismiss listener, so the choice made here also decides
		// what closing the dialog does.
		final boolean sucesso = corridaRS != null && corridaRS.getErro().getCodigo() == 0;
		if (sucesso) {
			// The success text is followed by a space and the os the server gave the new ride.
			builder.setMessage(activity.getString(R.string.registra_corrida_sucesso) + " " + corridaRS.getCorrida().getOs());
		} else if (corridaRS != null) {
			builder.setMessage(corridaRS.getErro().getDescricao());
		} else {
			builder.setMessage("Falha na Conexão\nVerifique seu Acesso a Internet");
		}
		AlertDialog alerta = builder.create();
		alerta.show();

		alerta.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Only a successful order leaves this screen for the order list. After a failure
				// the dialog just closes, and the order button is still there to press again.
				if (sucesso) {
					activity.startActivity(new Intent(activity, AcompanhamentoListActivity.class));
					activity.finish();
				}
			}
		});
	}

}
