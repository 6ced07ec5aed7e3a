/*
 * Password-recovery screen where the user types an e-mail or login. Pressing the button hands that
 * text with this activity to RecuperarSenhaService.executeService, or shows a short toast when the
 * field is empty. Back only finishes this activity, returning to whatever launched it.
 */
package br.com.weldera.pdmv.diskcap;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.weldera.pdmv.diskcap.controller.RecuperarSenhaService;

public class Esqueci extends Activity {
	private Activity activity;
	private EditText edtUsuario;

	/**
	 * Always returns true, so power, call and home presses are swallowed; other keys reach the
	 * superclass but its result is ignored.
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

		setContentView(R.layout.esqueci);

		activity = this;

		Button recuperar = (Button) findViewById(R.id.esqueciButtonrecuperar);
		edtUsuario = (EditText) findViewById(R.id.esqueciEditEmail);

		recuperar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recuperarLogin();

			}
		});

	}

	private void recuperarLogin() {

		if (edtUsuario.getText().toString().equals("")) {
			Toast.makeText(getBaseContext(), R.string.preencha, Toast.LENGTH_SHORT)
					.show();
		} else {
			RecuperarSenhaService recuperaService = new RecuperarSenhaService(
					activity, edtUsuario.getText().toString());
			recuperaService.executeService();
		}

	}

}
