/*
 * Registration screen that collects e-mail, first and last name, phone and the password typed
 * twice, with a terms checkbox controlling the submit button. On submit, validarCadastro checks
 * the fields in a fixed order and returns an Erro whose code 0 means success. Only then does
 * montarCadastro build a CadastroClienteRQ, which is handed with this activity to
 * CadastroService.executeService. Otherwise the first problem found is shown in a short toast.
 * Analytics start and stop follow onStart and onStop.
 */
package br.com.weldera.pdmv.diskcap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.weldera.pdmv.diskcap.controller.CadastroService;
import br.com.weldera.pdmv.diskcap.model.CadastroClienteRQ;
import br.com.weldera.pdmv.diskcap.model.Cliente;
import br.com.weldera.pdmv.diskcap.model.Erro;
import br.com.weldera.pdmv.diskcap.model.Telefone;
import br.com.weldera.pdmv.diskcap.utils.Util;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class CadastroClienteActivity extends Activity {
	private Activity activity;

	private GoogleAnalytics mGaInstance;
	private Tracker myTracker;
	private EditText edtEmail, edtSenha, edtSenhaConf, edtNome, edtSobreNome,
			edtTelefone;
	private TextView txtTermos;
	private CheckBox chckBxTermo;

	/**
	 * Returns true for every key. Power, call and home are consumed with no action, and the
	 * default case runs the superclass handling but discards its result. Back starts a new
	 * LoginActivity and finishes this one instead of just popping the stack.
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
			Intent iLog = new Intent(this, LoginActivity.class);
			startActivity(iLog);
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

		setContentView(R.layout.registrar);

		// Kept so the click listeners below can pass the activity, not the anonymous listener, to
		// CadastroService.
		activity = this;

		EasyTracker.getInstance().setContext(this);
		mGaInstance = GoogleAnalytics.getInstance(this);
		myTracker = mGaInstance
				.getTracker("UA-00000000-1");

		final Button cadastrar = (Button) findViewById(R.id.registrobuttonCadastrar);

		edtNome = (EditText) findViewById(R.id.registroEditNome);
		edtSobreNome = (EditText) findViewById(R.id.registroEditSobrenome);
		edtTelefone = (EditText) findViewById(R.id.registroEditTelefone);
		edtEmail = (EditText) findViewById(R.id.registroEditEmail);
		edtSenha = (EditText) findViewById(R.id.registroEditSenha);
		edtSenhaConf = (EditText) findViewById(R.id.registroEditSenhaConfirma);

		chckBxTermo = (CheckBox) findViewById(R.id.chckBxTermo);
		txtTermos = (TextView) findViewById(R.id.textView_termos_de_uso);

		txtTermos.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://203.0.113.10:8080/SiteWeb/termosDeUso.html"));
				startActivity(in);

			}
		});

		chckBxTermo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button's enabled state follows the checkbox on every click, so a submit
				// needs the terms to be ticked.
				cadastrar.setEnabled(chckBxTermo.isChecked());

			}
		});

		cadastrar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Erro erro = validarCadastro();
				if (erro.getCodigo() == 0) {
					CadastroService cadastroService = new CadastroService(
							activity, montarCadastro());
					cadastroService.executeService();
				} else {
					Toast.makeText(getBaseContext(), erro.getDescricao(), Toast.LENGTH_SHORT)
							.show();

				}

			}
		});

	}

	/** The application is going to be visible on the screen. */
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
	 * Starts from a success Erro with code 0. The first failing check overwrites it with code 1
	 * and a message, checking in this order: e-mail format, name, password, surname, phone length,
	 * then password confirmation. Once one check fails, the later ones are skipped.
	 */
	private Erro validarCadastro() {
		Erro erro = new Erro(0, "OK");
		if (!Util.validarEmail(edtEmail.getText().toString())) {
			erro.setCodigo(1);
			erro.setDescricao(getString(R.string.email_invalido));
		} else if (edtNome.getText().toString().equals("")) {
			erro.setCodigo(1);
			erro.setDescricao(getString(R.string.preencha));
		} else if (edtSenha.getText().toString().equals("")) {
			erro.setCodigo(1);
			erro.setDescricao(getString(R.string.preencha));
		} else if (edtSobreNome.getText().toString().equals("")) {
			erro.setCodigo(1);
			erro.setDescricao(getString(R.string.preencha));
		} else if (edtTelefone.getText().toString().length() < 3) {
			// The phone is read as a two-digit DDD followed by the number.
			erro.setCodigo(1);
			erro.setDescricao(getString(R.string.preencha));
		} else if (!edtSenhaConf.getText().toString()
				.equals(edtSenha.getText().toString())) {
			erro.setCodigo(1);
			erro.setDescricao(getString(R.string.erroSenha));
		}

		return erro;
	}

	/**
	 * Depends on validarCadastro having passed. It reads the fields again, and the phone split
	 * would throw StringIndexOutOfBoundsException on fewer than two characters.
	 */
	private CadastroClienteRQ montarCadastro() {
		CadastroClienteRQ cadastroClienteRQ = new CadastroClienteRQ();
		Cliente cliente = new Cliente();
		cliente.setEmail(edtEmail.getText().toString());
		cliente.setNome(edtNome.getText().toString());
		cliente.setSobreNome(edtSobreNome.getText().toString());
		// Only the Util.md5 result of the password goes into the request, not the typed text.
		cliente.setSenha(Util.md5(edtSenha.getText().toString()));
		Telefone telefone = new Telefone();
		String telefoneCompleto = edtTelefone.getText().toString();
		// For "11987654321" this gives DDD "11" and number "987654321". The number keeps
		// everything after the first two characters as typed, including any spaces or punctuation.
		String ddd = telefoneCompleto.substring(0, 2);
		String telefoneTratado = telefoneCompleto.substring(2,
				telefoneCompleto.length());
		telefone.setDdd(ddd);
		telefone.setNumero(telefoneTratado);
		cliente.setTelefone(telefone);
		cadastroClienteRQ.setCliente(cliente);
		return cadastroClienteRQ;
	}

}
