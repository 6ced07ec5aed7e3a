package br.com.weldera.pdmv.diskcap.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import br.com.weldera.pdmv.diskcap.AcompanhamentoListActivity;
import br.com.weldera.pdmv.diskcap.Map;
import br.com.weldera.pdmv.diskcap.R;
import br.com.weldera.pdmv.diskcap.model.LoginRS;
import br.com.weldera.pdmv.diskcap.utils.ClientSingleton;
import br.com.weldera.pdmv.diskcap.utils.Util;
import br.com.weldera.pdmv.diskcap.utils.WebServiceURLHelper;

import com.google.gson.Gson;

/**
 * Valida e-mail e chave (MD5 da senha). Com sucesso guarda o cliente e o token na sessão e abre o
 * mapa, ou a lista de pedidos quando há corrida pendente.
 */
public class LoginService extends ConsumeService {

	private LoginRS loginRS;
	private Activity activity = null;
	private String usuario;
	private String senha;

	public LoginService(Activity activity, String usuario, String senha, String chave) {
		super(activity, WebServiceURLHelper.getURL(activity, WebServiceURLHelper.Methods.LOGIN, usuario, chave), R.string.valida_usuario, null);
		this.activity = activity;
		this.usuario = usuario;
		this.senha = senha;
	}

	@Override
	protected void executeRequestBackground() {
		super.executeRequestBackground();
		if (getSuccess()) {
			try {
				loginRS = new Gson().fromJson(getResponse().toString(), LoginRS.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void postExecuteSuccess() {
		if (loginRS != null && loginRS.getErro().getCodigo() == 0) {
			loginRS.getCliente().setToken(loginRS.getToken());
			ClientSingleton.getInstance().setCliente(loginRS.getCliente());
			ClientSingleton.getInstance().setToken(loginRS.getToken());

			// The password itself is kept as "chave": the next start types it in and logs in again.
			// Without "sempre conectado" the kept credentials are cleared.
			if (ClientSingleton.getInstance().isSempreConectado()) {
				Util.setPreference(activity, "usuario", usuario);
				Util.setPreference(activity, "chave", senha);
			} else {
				Util.setPreference(activity, "usuario", "");
				Util.setPreference(activity, "chave", "");
			}

			Intent intent = new Intent(activity, loginRS.isCorridaPendente() ? AcompanhamentoListActivity.class : Map.class);
			activity.startActivity(intent);
			activity.finish();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.login_titulo);
			if (loginRS != null) {
				builder.setMessage(loginRS.getErro().getDescricao());
			} else {
				builder.setMessage("Falha na Conexão\nVerifique seu Acesso a Internet");
			}
			builder.create().show();
		}
	}

}
