/*
 * Posts a CadastroClienteRQ as JSON and reports the outcome in a single dialog. A zero error code
 * shows the success string and any other code shows the server's description. An unparsed answer
 * shows the connection-failure text. Dismissing the dialog finishes the activity in every one of
 * these cases.
 */
package br.com.weldera.pdmv.diskcap.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import br.com.weldera.pdmv.diskcap.R;
import br.com.weldera.pdmv.diskcap.model.CadastroClienteRQ;
import br.com.weldera.pdmv.diskcap.model.CadastroClienteRS;
import br.com.weldera.pdmv.diskcap.utils.WebServiceURLHelper;

import com.google.gson.Gson;

public class CadastroService extends ConsumeService {

	private static final String TAG = "CadastroService";
	private AlertDialog alerta;
	private AlertDialog.Builder builder;
	private CadastroClienteRS cadastroClienteRS = null;
	private Activity activity = null;

	public CadastroService(Activity activity, CadastroClienteRQ cadastroClienteRQ) {
		// The request is serialized when the object is built, so later changes to
		// cadastroClienteRQ are not sent.
		super(activity, WebServiceURLHelper.postURL(activity, WebServiceURLHelper.Methods.CADASTRO), new Gson().toJson(cadastroClienteRQ), R.string.registra_usuario);
		this.activity = activity;
	}

	@Override
	protected void executePostBackground() {
		super.executePostBackground();
		if (getSuccess()) {
			StringBuilder response = getResponse();
			Gson gson = new Gson();
			try {
				// A parse exception leaves cadastroClienteRS null, which later selects the
				// connection-failure message.
				cadastroClienteRS = gson.fromJson(response.toString(), CadastroClienteRS.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void postExecuteSuccess() {
		builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.registra_usuario_titulo);
		if (cadastroClienteRS != null) {
			// getErro is dereferenced without a check, so a parsed answer with no erro object
			// throws here.
			if (cadastroClienteRS.getErro().getCodigo() == 0) {
				Log.i(TAG, cadastroClienteRS.toString());
				builder.setMessage(R.string.registra_usuario_sucesso);
			} else {
				this.builder.setMessage(cadastroClienteRS.getErro().getDescricao().toString());
			}
		} else {
			builder.setMessage("Falha na Conexão\nVerifique seu Acesso a Internet");
		}

		alerta = builder.create();
		alerta.show();

		// Finishing on dismiss applies to success and failure alike, so the user always leaves
		// this screen after reading the message.
		alerta.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				activity.finish();
			}
		});
	}

}
