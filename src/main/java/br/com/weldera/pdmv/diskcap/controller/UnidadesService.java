/*
 * Fetches free units with the session token and no progress dialog, since the message passed is 0.
 * It then either hands the list to the Map screen or shows an error dialog.
 */
package br.com.weldera.pdmv.diskcap.controller;

import android.app.Activity;
import android.app.AlertDialog;

import br.com.weldera.pdmv.diskcap.Map;
import br.com.weldera.pdmv.diskcap.R;
import br.com.weldera.pdmv.diskcap.model.ConsultaUnidadesRS;
import br.com.weldera.pdmv.diskcap.utils.ClientSingleton;
import br.com.weldera.pdmv.diskcap.utils.WebServiceURLHelper;

import com.google.gson.Gson;

/**
 * Busca os taxis livres e os entrega ao mapa, um pino por taxi.
 */
public class UnidadesService extends ConsumeService {

	private ConsultaUnidadesRS consultaUnidadesRS;
	private Activity activity = null;

	public UnidadesService(Activity activity, String usuario) {
		// Reads the token at construction, so ClientSingleton must already hold the logged-in
		// cliente.
		super(activity, WebServiceURLHelper.getURL(activity, WebServiceURLHelper.Methods.UNIDADES), 0, ClientSingleton.getInstance().getCliente().getToken());
		this.activity = activity;
	}

	@Override
	protected void executeRequestBackground() {
		super.executeRequestBackground();
		if (getSuccess()) {
			try {
				consultaUnidadesRS = new Gson().fromJson(getResponse().toString(), ConsultaUnidadesRS.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void postExecuteSuccess() {
		// On success the calling activity is cast to Map, so this service must be started from the
		// Map screen; any other activity fails the cast.
		if (consultaUnidadesRS != null && consultaUnidadesRS.getErro().getCodigo() == 0) {
			((Map) activity).incluirListaPontosMapa(consultaUnidadesRS.getUnidades());
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.unidades);
			// Without a parsed response, as after a non-success status or bad JSON, the
			// connection-failure text is shown.
			if (consultaUnidadesRS != null) {
				builder.setMessage(consultaUnidadesRS.getErro().getDescricao());
			} else {
				builder.setMessage("Falha na Conexão\nVerifique seu Acesso a Internet");
			}
			builder.create().show();
		}
	}

}
