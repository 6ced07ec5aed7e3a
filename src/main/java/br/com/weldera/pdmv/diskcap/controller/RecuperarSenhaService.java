/*
 * Sends the e-mail inside a GET URL, parses RecuperaSenhaRS when the request succeeds, and shows
 * one dialog with one of three possible texts.
 */
package br.com.weldera.pdmv.diskcap.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import br.com.weldera.pdmv.diskcap.R;
import br.com.weldera.pdmv.diskcap.model.RecuperaSenhaRS;
import br.com.weldera.pdmv.diskcap.utils.WebServiceURLHelper;

import com.google.gson.Gson;

/**
 * Pede ao servidor que envie a senha ao e-mail cadastrado e mostra o resultado em um diálogo.
 */
public class RecuperarSenhaService extends ConsumeService {

	private RecuperaSenhaRS recuperaSenhaRS;
	private Activity activity = null;

	public RecuperarSenhaService(Activity activity, String email) {
		// No session token is passed, and the constructor never reads ClientSingleton, so unlike
		// UnidadesService it does not need a logged-in cliente.
		super(activity, WebServiceURLHelper.getURL(activity, WebServiceURLHelper.Methods.RECUPERA, email), R.string.registra_recupera, null);
		this.activity = activity;
	}

	@Override
	protected void executeRequestBackground() {
		super.executeRequestBackground();
		// Parsing happens only on success, so otherwise recuperaSenhaRS stays null and the
		// connection-failure text is chosen.
		if (getSuccess()) {
			try {
				recuperaSenhaRS = new Gson().fromJson(getResponse().toString(), RecuperaSenhaRS.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void postExecuteSuccess() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.registra_recupera_titulo);
		if (recuperaSenhaRS == null) {
			builder.setMessage("Falha na Conexão\nVerifique seu Acesso a Internet");
		} else if (recuperaSenhaRS.getErro().getCodigo() == 0) {
			builder.setMessage(R.string.registra_recupera_sucesso);
		} else {
			// A non-zero codigo shows the server's own descricao.
			builder.setMessage(recuperaSenhaRS.getErro().getDescricao());
		}
		AlertDialog alerta = builder.create();
		alerta.show();

		// As in the registration, every dismissal closes the screen.
		alerta.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				activity.finish();
			}
		});
	}

}
