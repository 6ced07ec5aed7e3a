/*
 * Everything on screen comes from the launching Intent's string extras, which are read twice.
 * onCreate displays them, and montarPedido rebuilds them into the CorridaRQ that PedidoService
 * posts when the order button is pressed. The detalhes flag, set in onCreate, hides the card box
 * and the button, and it also decides where back leads.
 */
package br.com.weldera.pdmv.diskcap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.weldera.pdmv.diskcap.controller.PedidoService;
import br.com.weldera.pdmv.diskcap.model.Corrida;
import br.com.weldera.pdmv.diskcap.model.CorridaRQ;
import br.com.weldera.pdmv.diskcap.model.Endereco;
import br.com.weldera.pdmv.diskcap.model.TipoCorrida;
import br.com.weldera.pdmv.diskcap.utils.ClientSingleton;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Mostra o endereço, o dia e a hora do pedido e o envia. Aberta pela lista de pedidos, mostra um
 * pedido já feito e não envia nada.
 */
public class ConfirmaPedidoActivity extends Activity {

	/**
	 * Kept so that the anonymous click listener can hand the Activity to PedidoService; inside the
	 * listener, this refers to the listener itself.
	 */
	private Activity activity;
	/**
	 * Cached in onCreate. montarPedido reads it, which works because its only caller is the click
	 * listener registered after this field is set.
	 */
	private Intent intent;
	private boolean detalhes;

	/**
	 * Returns true for every key. The power, call and home cases are therefore consumed with no
	 * action, and the result of super.onKeyDown in the default case is discarded.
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
			// In details mode, back opens the order list before finishing; otherwise it only
			// finishes.
			if (detalhes) {
				startActivity(new Intent(this, AcompanhamentoListActivity.class));
			}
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
		setContentView(R.layout.confirma);

		activity = this;
		intent = getIntent();

		TextView endereco = (TextView) findViewById(R.id.textViewEndereco);
		TextView data = (TextView) findViewById(R.id.textViewData);
		TextView hora = (TextView) findViewById(R.id.textViewHora);
		final CheckBox cartao = (CheckBox) findViewById(R.id.checkCartao);
		Button pedir = (Button) findViewById(R.id.Confirma_button_pedir);

		// Concatenation turns a missing extra into the text null, so an order without COMPLEMENTO
		// shows a line reading null.
		endereco.setText(intent.getStringExtra("RUA") + ", " + intent.getStringExtra("NUMERO")
				+ " - " + intent.getStringExtra("BAIRROPROGRA") + "\n"
				+ intent.getStringExtra("MUNICIPIOPROGRA") + "\n"
				+ intent.getStringExtra("COMPLEMENTO") + "\n" + intent.getStringExtra("OBS"));
		data.setText(intent.getStringExtra("DATA"));
		hora.setText(intent.getStringExtra("HORA"));

		// From the order list LATPROGRA carries the os and LONGPROGRA is empty: the order exists.
		detalhes = "".equals(intent.getStringExtra("LONGPROGRA"));
		if (detalhes) {
			cartao.setVisibility(View.GONE);
			pedir.setVisibility(View.GONE);
		}

		pedir.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PedidoService pedidoService = new PedidoService(activity, montarPedido(cartao.isChecked()));
				pedidoService.executeService();
			}
		});
	}

	private CorridaRQ montarPedido(boolean cartao) {
		Endereco origem = new Endereco();
		origem.setLogradouro(intent.getStringExtra("RUA"));
		origem.setNumero(intent.getStringExtra("NUMERO"));
		origem.setComplemento(intent.getStringExtra("COMPLEMENTO"));
		origem.setBairro(intent.getStringExtra("BAIRROPROGRA"));
		origem.setCidade(intent.getStringExtra("MUNICIPIOPROGRA"));
		origem.setLatLngCompleta(intent.getStringExtra("LATPROGRA") + ";" + intent.getStringExtra("LONGPROGRA"));

		Corrida corrida = new Corrida();
		corrida.setOrigem(origem);
		corrida.setTipoCorrida(TipoCorrida.N);
		String obs = intent.getStringExtra("OBS");
		// When the card box is ticked, the note becomes the OBS text, then a space, a hyphen, a
		// space and the pgcartao string.
		corrida.setObservacao(cartao ? obs + " - " + getString(R.string.pgcartao) : obs);

		// "agora" orders for now; otherwise Programar sent the day as "d/M/yyyy " and the time as "HH:mm".
		long solicitacao = System.currentTimeMillis();
		String hora = intent.getStringExtra("HORA");
		if (!getString(R.string.agora).equals(hora)) {
			try {
				// DATA is trimmed before the space and HORA are appended, so a day that ends in a
				// space still fits the pattern. Parsing uses the device's default time zone.
				solicitacao = new SimpleDateFormat("d/M/yyyy HH:mm")
						.parse(intent.getStringExtra("DATA").trim() + " " + hora).getTime();
			} catch (ParseException e) {
				// On a parse failure only the stack trace is printed, and solicitacao keeps the
				// current time.
				e.printStackTrace();
			}
		}
		corrida.setSolicitacao(new Timestamp(solicitacao));

		CorridaRQ corridaRQ = new CorridaRQ();
		// Needs the session cliente that LoginService stores in ClientSingleton.
		corridaRQ.setToken(ClientSingleton.getInstance().getCliente().getToken());
		corridaRQ.setCorrida(corrida);
		return corridaRQ;
	}

}
