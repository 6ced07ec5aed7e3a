/*
 * Login screen, including automatic login with saved credentials. On creation it reads the stored
 * "usuario" and "chave" preferences. When both are non-empty, the keep-connected box is ticked,
 * the values are copied into the fields and fazerLogin runs at once. The box state is copied into
 * ClientSingleton at creation and on every login press. Login, forgot-password and registration
 * each call verificaConexao first and show a long, centred no-internet toast when offline.
 */
package br.com.weldera.pdmv.diskcap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import br.com.weldera.pdmv.diskcap.controller.LoginService;
import br.com.weldera.pdmv.diskcap.utils.ClientSingleton;
import br.com.weldera.pdmv.diskcap.utils.Util;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

@SuppressLint("ShowToast")
public class LoginActivity extends Activity {
	private EditText edtUsuario;
	private EditText edtSenha;
	private Button btnEntrar;	
	private Activity activity;	
	private GoogleAnalytics mGaInstance;
	private Tracker myTracker;
	private Toast aviso;

	/**
	 * Written by verificaConexao and read by each click listener right after calling it.
	 */
	private boolean conectado = false;

	/**
	 * Returns true for every key. Power, call and home are swallowed, other keys reach the
	 * superclass with its result ignored, and Back finishes the activity.
	 */
	public final boolean onKeyDown(int keyCode, KeyEvent key) {
		switch (keyCode) {
		case (KeyEvent.KEYCODE_POWER):
			break;
		case (KeyEvent.KEYCODE_CALL):
			break;
		case (KeyEvent.KEYCODE_HOME):
			break;
		case (KeyEvent.KEYCODE_BACK):			
			finish();
			break;
		default:
			super.onKeyDown(keyCode, key);

		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.log);		

		activity = this;		

		mGaInstance = GoogleAnalytics.getInstance(this);
		myTracker = mGaInstance.getTracker("UA-00000000-2");

		btnEntrar = (Button) findViewById(R.id.logButtonOk);
		edtUsuario = (EditText) findViewById(R.id.logEditEmail);
		edtSenha = (EditText) findViewById(R.id.logEditSenha);
		LinearLayout esqueci = (LinearLayout) findViewById(R.id.esqueciLayout);
		LinearLayout registrar = (LinearLayout) findViewById(R.id.registroLayout);
		final CheckBox chckbxManterConectado = (CheckBox) findViewById(R.id.checkBoxManterConectado);
		
		final Intent iEsqueci = new Intent(this, Esqueci.class);
		final Intent iRegistrar = new Intent(this , CadastroClienteActivity.class);

		String usuario = Util.getPreference(activity, "usuario", "");
		String chave = Util.getPreference(activity, "chave", "");

		if (!usuario.equals("") && !chave.equals("")) {
			chckbxManterConectado.setChecked(true);
		}
		
		// Recorded before autoLogar so the flag is already set when an automatic login starts.
		ClientSingleton.getInstance().setSempreConectado( chckbxManterConectado.isChecked());
		
		autoLogar(chckbxManterConectado.isChecked());

		GAServiceManager.getInstance().dispatch();
		
		// Built once and reused by all three listeners, so repeated offline taps show the same
		// toast object.
		aviso = Toast.makeText(this, getString(R.string.seminternet),Toast.LENGTH_LONG);
		aviso.setGravity(Gravity.CENTER, 0, 0);

		btnEntrar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClientSingleton.getInstance().setSempreConectado(chckbxManterConectado.isChecked());
				verificaConexao();
				if (conectado) {
					fazerLogin();
				} else {
					aviso.show();
				}
			}
		});

		esqueci.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				verificaConexao();
				if (conectado) {
					startActivity(iEsqueci);
				} else {
					aviso.show();
				}

			}
		});

		registrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				verificaConexao();
				if (conectado) {
					startActivity(iRegistrar);
					// Because this screen finishes here, CadastroClienteActivity's Back has to
					// start a new LoginActivity. Esqueci is started without finishing, so its Back
					// returns to this same instance.
					finish();
				} else {
					aviso.show();
				}

			}
		});



	}
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this); 
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this); 
	}
	
	
	
	/**
	 * Needs an active network that reports both available and connected; a null active network,
	 * for example with no network at all, counts as offline. The result is stored in conectado and
	 * also returned.
	 */
	public boolean verificaConexao() {
		ConnectivityManager conectivtyManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if (conectivtyManager.getActiveNetworkInfo() != null
				&& conectivtyManager.getActiveNetworkInfo().isAvailable()
				&& conectivtyManager.getActiveNetworkInfo().isConnected()) {
			conectado = true;


		} else {
			conectado = false;
		}

		return conectado;
	}
	
	/**
	 * The saved "chave" value goes into the password field, so fazerLogin handles it like a typed
	 * password and sends it along with its Util.md5 result. An analytics event is dispatched
	 * before the attempt.
	 */
	private void autoLogar(boolean sempreConectado){
		if(sempreConectado){
			edtUsuario.setText(Util.getPreference(activity, "usuario", ""));
			edtSenha.setText(Util.getPreference(activity, "chave", ""));
			myTracker.sendEvent("Login", "CheckButton", "AutoLogin", 1L);
			GAServiceManager.getInstance().dispatch();
			fazerLogin();
		}
	}
	
	
	/**
	 * Both fields must be non-empty; otherwise a short toast shows and nothing is sent.
	 * LoginService receives the user, the plain password and its Util.md5 result.
	 */
	private void fazerLogin(){
		if (edtUsuario.getText().toString().equals("")
				|| edtSenha.getText().toString().equals("")) {
			Toast.makeText(getBaseContext(), R.string.erro, Toast.LENGTH_SHORT).show();
		} else {
			LoginService loginService = new LoginService(activity, edtUsuario
					.getText().toString(), edtSenha.getText().toString(), Util
					.md5(edtSenha.getText().toString()));
			loginService.executeService();
		}
	}
	
	

}
