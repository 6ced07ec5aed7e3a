/*
 * Address-details step of an order. It receives a street (ORIGEM), coordinates, neighbourhood and
 * municipality as intent extras, and the user adds a number, reference and notes. The schedule
 * button forwards everything to Programar. The continue button sets date and time to localized
 * "today" and "now" strings and opens ConfirmaPedidoActivity. Both paths need a number and a
 * reference first, and blank notes are replaced by a localized placeholder. Back goes to Map
 * instead of popping the stack.
 */
package br.com.weldera.pdmv.diskcap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Geo extends Activity {

	/**
	 * Each constructor call stores the new instance here, so it refers to the most recently
	 * created Geo.
	 */
	public static Activity fecha;
	public String txtRua = null;
	public String txtNumero = null;
	public String txtComplemento = null;
	public String txtObs = null;
	public String lat = null;
	public String longi = null;
	public String bairro = null;
	public String municipio = null;
	public String txtData = null;
	public String txtHora = null;

	public Geo() {
		fecha = this;
	}
			
	public final boolean onKeyDown(int keyCode, KeyEvent key) {
		switch (keyCode) {
		case (KeyEvent.KEYCODE_POWER):
			break;
		case (KeyEvent.KEYCODE_CALL):
			break;
		case (KeyEvent.KEYCODE_HOME):
			break;
		case (KeyEvent.KEYCODE_BACK):
			// Map is started with a VOLTAR extra of "notback" and this screen is finished, so Back
			// moves forward to a fresh Map rather than returning to an earlier one.
			Intent iMap = new Intent(contexto, Map.class);
			iMap.putExtra("VOLTAR", "notback");		
			startActivity(iMap);
			finish();
			break;
		default:
			super.onKeyDown(keyCode, key);

		}
		return true;
	}

	/**
	 * Set during construction and used as the Intent context in onKeyDown and in the click
	 * listeners, where this would mean the anonymous listener.
	 */
	final Context contexto = this;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geo);

		Intent intent = getIntent();

		final EditText endereco = (EditText) findViewById(R.id.editText_rua);
		final EditText numero = (EditText) findViewById(R.id.editText_numero);
		final EditText complemento = (EditText) findViewById(R.id.editText_complemento);
		final EditText obs = (EditText) findViewById(R.id.editText_obs);
		Button segue = (Button) findViewById(R.id.button_segue);
		Button agendar = (Button) findViewById(R.id.button_programar);

		endereco.setText(intent.getStringExtra("ORIGEM"));
		// getStringExtra returns null for an absent key, so these fields can stay null and are
		// then forwarded as null extras.
		lat = intent.getStringExtra("LAT");
		longi = intent.getStringExtra("LONG");
		bairro = intent.getStringExtra("BAIRRO");
		municipio = intent.getStringExtra("MUNICIPIO");

		agendar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (numero.getText().toString().equals("")) {
					Toast.makeText(Geo.this.getBaseContext(),
							R.string.erronumero, Toast.LENGTH_SHORT).show();
				} else if (complemento.getText().toString().equals("")) {
					Toast.makeText(Geo.this.getBaseContext(),
							R.string.erroref, Toast.LENGTH_SHORT).show();
				} else {
					txtRua = endereco.getText().toString();
					txtNumero = numero.getText().toString();
					if (complemento.getText().toString().equals("")) {
						txtComplemento = getString(R.string.naoinfocom);

					} else {
						txtComplemento = complemento.getText().toString();
					}

					if (obs.getText().toString().equals("")) {
						txtObs = getString(R.string.naoinfoobs);
					} else {
						txtObs = obs.getText().toString();
					}

					Intent iProgramar = new Intent(contexto , Programar.class);
					iProgramar.putExtra(
							"RUA", txtRua);
					iProgramar.putExtra(
							"NUMERO",
							txtNumero);
					iProgramar.putExtra(
							"COMPLEMENTO",
							txtComplemento);
					iProgramar.putExtra(
							"OBS", txtObs);

					// The location extras go out here as BAIRROGEO, MUNICIPIOGEO, LATGEO and
					// LONGGEO, but with a PROGRA suffix in the continue path. Programar and
					// ConfirmaPedidoActivity therefore read different key names for the same data.
					iProgramar.putExtra(
							"BAIRROGEO", bairro);

					iProgramar.putExtra(
							"MUNICIPIOGEO",
							municipio);
					iProgramar.putExtra(
							"LATGEO", lat);

					iProgramar.putExtra(
							"LONGGEO", longi);

					startActivity(iProgramar);
				}
			}
		});

		segue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (numero.getText().toString().equals("")) {
					Toast.makeText(Geo.this.getBaseContext(),
							R.string.erronumero, Toast.LENGTH_SHORT).show();
				} else if (complemento.getText().toString().equals("")) {
					Toast.makeText(Geo.this.getBaseContext(),
							R.string.erroref, Toast.LENGTH_SHORT).show();
				} else {

					// An immediate order carries the localized "now" and "today" strings in HORA
					// and DATA instead of a real time; the schedule path sends neither extra.
					txtHora = getString(R.string.agora);
					txtData = getString(R.string.hj);


					txtRua = endereco.getText().toString();
					txtNumero = numero.getText().toString();
					if (complemento.getText().toString().equals("")) {
						txtComplemento = getString(R.string.naoinfocom);

					} else {
						txtComplemento = complemento.getText().toString();
					}

					if (obs.getText().toString().equals("")) {
						txtObs = getString(R.string.naoinfoobs);
					} else {
						txtObs = obs.getText().toString();
					}

					Intent Iconfirma = new Intent(contexto,
							ConfirmaPedidoActivity.class);
					Iconfirma.putExtra("RUA", txtRua);
					Iconfirma.putExtra(
							"NUMERO", txtNumero);
					Iconfirma.putExtra(
							"COMPLEMENTO", txtComplemento);
					Iconfirma.putExtra("OBS",
							txtObs);

					Iconfirma.putExtra(
							"BAIRROPROGRA", bairro);
					Iconfirma.putExtra(
							"MUNICIPIOPROGRA",municipio);
					Iconfirma.putExtra("DATA",
							txtData);
					Iconfirma.putExtra("HORA",
							txtHora);
					Iconfirma.putExtra(
							"LATPROGRA", lat);
					Iconfirma.putExtra(
							"LONGPROGRA", longi);

					startActivity(Iconfirma);

				}

			}
		});

	}
}
