/*
 * Posts the MensagemRQ as JSON while showing a progress message, then shows one dialog. It shows a
 * connection-failure text when no response was parsed, the success string when erro.codigo is 0,
 * and the server's description otherwise.
 */
package br.com.weldera.pdmv.diskcap.controller;

import android.app.Activity;
import android.app.AlertDialog;

import br.com.weldera.pdmv.diskcap.R;
import br.com.weldera.pdmv.diskcap.model.MensagemRQ;
import br.com.weldera.pdmv.diskcap.model.MensagemRS;
import br.com.weldera.pdmv.diskcap.utils.WebServiceURLHelper;

import com.google.gson.Gson;

/**
 * Envia ao taxi do pedido a mensagem do cliente.
 */
public class MensagemService extends ConsumeService {

	private MensagemRS mensagemRS;
	private Activity activity = null;

	public MensagemService(Activity activity, MensagemRQ mensagemRQ) {
		super(activity, WebServiceURLHelper.postURL(activity, WebServiceURLHelper.Methods.MENSAGEM), new Gson().toJson(mensagemRQ), R.string.registra_mensagem);
		this.activity = activity;
	}

	@Override
	protected void executePostBackground() {
		super.executePostBackground();
		// A non-success status or a parse exception leaves mensagemRS null, which
		// postExecuteSuccess reports as a connection failure.
		if (getSuccess()) {
			try {
				mensagemRS = new Gson().fromJson(getResponse().toString(), MensagemRS.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void postExecuteSuccess() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.registra_mensagem_titulo);
		if (mensagemRS == null) {
			builder.setMessage("Falha na Conexão\nVerifique seu Acesso a Internet");
		} else if (mensagemRS.getErro().getCodigo() == 0) {
			builder.setMessage(R.string.registra_mensagem_sucesso);
		} else {
			builder.setMessage(mensagemRS.getErro().getDescricao());
		}
		// Unlike PedidoService, dismissing this dialog leaves the screen open.
		builder.create().show();
	}

}
