/*
 * Lists the client's current orders and refreshes them in the background. A polling thread queries
 * the web service, stores the result in ClientSingleton and signals a Handler. The Handler
 * rebuilds the ListView from that cached result on the UI thread. The refresh button restarts
 * polling, the new-ride button stops it and opens Map, and back or the menu item either finish the
 * screen or clear the saved login and go to LoginActivity.
 */
package br.com.weldera.pdmv.diskcap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.weldera.pdmv.diskcap.adapter.PedidosAdapter;
import br.com.weldera.pdmv.diskcap.model.ConsultaCorridaRS;
import br.com.weldera.pdmv.diskcap.utils.ClientSingleton;
import br.com.weldera.pdmv.diskcap.utils.Util;
import br.com.weldera.pdmv.diskcap.utils.WebServiceURLHelper;
import br.com.weldera.pdmv.diskcap.ws.WebServiceCliente;

import com.google.gson.Gson;

@SuppressLint("HandlerLeak")
public class AcompanhamentoListActivity extends Activity {
	private static final String TAG = "AcompanhamentoListActivity";
	private Gson gson = new Gson();
	private ListView listView;
	private ConsultaCorridaRS consultaCorridaRS;
	private PedidosAdapter pedidosAdapter;
	private ItensListaPedidos itensListaPedidos;
	private Activity activity;

	final Context contexto = this;

	/**
	 * Read when the activity is constructed, so a client must already be logged in.
	 */
	private String token = ClientSingleton.getInstance().getCliente().getToken();

	/**
	 * False only for the first cycle, so the first list shows after 10 ms and later ones every 10
	 * s.
	 */
	boolean rapido = false;
	private TextView topo;
	/**
	 * Static and replaced on each ativarThread, so only the newest handler receives signals.
	 */
	private static Handler handler;
	public Thread threadLocation;
	private AlertDialog alerta;

	/**
	 * Back stops polling. With "always connected" on it just finishes. Otherwise it clears the
	 * saved "usuario" and "chave" and opens the login screen.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean tratado = true;
		if (keyCode == KeyEvent.KEYCODE_POWER) {
			/*
			 * se precionado o botão power
			 */

		} else if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (threadLocation.isAlive()) {
				try {
					threadLocation.interrupt();
					threadLocation.stop();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if(ClientSingleton.getInstance().isSempreConectado()){
			finish();
			}else{
				Util.setPreference(AcompanhamentoListActivity.this, "usuario","");
	 			Util.setPreference(AcompanhamentoListActivity.this, "chave","");
				
				Intent iLogin = new Intent(contexto, LoginActivity.class);
				startActivity(iLogin);
				finish();
			}

		} else if ((keyCode == KeyEvent.KEYCODE_HOME)
				|| (keyCode == KeyEvent.KEYCODE_CALL)) {
			/*
			 * se estiver com o btn discar ou botão home do sistema android
			 */

		} else {
			// Keys passed to super are reported as not handled.
			super.onKeyDown(keyCode, event);
			tratado = false;
		}

		return tratado;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuIn = getMenuInflater();
		menuIn.inflate(R.menu.menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.icontext:
			// Logging out also turns off and saves "always connected" before the login screen
			// opens. Without it, the credentials are cleared and the screen just closes.
			if(ClientSingleton.getInstance().isSempreConectado()){
				ClientSingleton.getInstance().setSempreConectado(false);
				Util.setPreference(this, "sempreConectado", false);
				Util.setPreference(AcompanhamentoListActivity.this, "usuario","");
	 			Util.setPreference(AcompanhamentoListActivity.this, "chave","");
									
				
				Intent iLogin = new Intent(contexto, LoginActivity.class);
				startActivity(iLogin);
				finish();
			}else{
				Util.setPreference(AcompanhamentoListActivity.this, "usuario","");
	 			Util.setPreference(AcompanhamentoListActivity.this, "chave","");
				finish();
			}
			
			break;

		}

		return true;

	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);

		listView = (ListView) findViewById(R.id.list);
		listView.setCacheColorHint(Color.TRANSPARENT);
		activity = this;
		// Finishes the screens held in Geo.fecha and Programar.fechar. Failures, such as a field
		// that is null, are only printed.
		try {
			Geo.fecha.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Programar.fechar.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Polling starts before the buttons are wired, and it shows a progress dialog at once.
		ativarThread();

		Button botaoAtualizar = (Button) findViewById(R.id.button_atualizar);
		Button botaoNovaCorrida = (Button) findViewById(R.id.button_nova_corrida);
		final Button botaoAjuda = (Button) findViewById(R.id.btn_Ajuda);
		final LinearLayout ajuda = (LinearLayout) findViewById(R.id.layout_Ajuda);

		topo = (TextView) findViewById(R.id.topo_listview);

		botaoNovaCorrida.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Polling is stopped before leaving so the list no longer refreshes in the
				// background.
				if (threadLocation.isAlive()) {
					try {
						threadLocation.interrupt();
						threadLocation.stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Intent iMap = new Intent(contexto, Map.class);
				iMap.putExtra("VOLTAR", "back");
				startActivity(iMap);
				finish();

			}

		});

		botaoAtualizar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Restarting replaces the running poller and shows the progress dialog again.
				ativarThread();
			}

		});

		botaoAjuda.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// A single tap hides both the help panel and its button. The panel is only hidden,
				// never shown again here.
				if (ajuda.getVisibility() == View.VISIBLE) {
					ajuda.setVisibility(View.GONE);
					botaoAjuda.setVisibility(View.GONE);
				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		// Polling ends with the screen, however it closes.
		threadLocation.interrupt();
		super.onDestroy();
	}

	public void ativarThread() {

		// The dialog cannot be cancelled by the user and closes only after the poller's next sleep
		// ends or is interrupted.
		alerta = ProgressDialog.show(activity,
				getString(R.string.listando_pedidos_atuais_titulo),
				getString(R.string.listando_pedidos_atuais) + "...", false,
				false);

		handler = new Handler() {
			public void handleMessage(Message msg) {
				criarItens();
			}
		};
		// A refresh replaces the polling thread that is running.
		if (threadLocation != null) {
			threadLocation.interrupt();
		}
		// A fresh Runnable and thread on every call, started after the previous thread is
		// interrupted.
		itensListaPedidos = new ItensListaPedidos();
		threadLocation = new Thread(itensListaPedidos);
		threadLocation.start();
	}

	private void criarItens() {

		// Before any successful query there is no cached list, and the screen stays as it is.
		consultaCorridaRS = ClientSingleton.getInstance().getPedidosAtuais();
		if (consultaCorridaRS == null) {
			return;
		}
		
			// The adapter reads the cached result rather than the field set by recuperarConsulta,
			// so the list shows whatever the last successful query stored.
			pedidosAdapter = new PedidosAdapter(activity,

			consultaCorridaRS.getCorridas());

		listView.setAdapter(pedidosAdapter);

		// The title shows the count, for example "Meus Pedidos Atuais (3)". A failure leaves the
		// title unchanged.
		try {
			int qtdPedidosAtuais = pedidosAdapter.getCount();
			topo.setText("Meus Pedidos Atuais (" + qtdPedidosAtuais + ")");
		} catch (Exception e) {
		}

	}

	/**
	 * Runs on the polling thread. Only a "200" response replaces the cached orders, so failed
	 * queries keep the previous list.
	 */
	public void recuperarConsulta() {

		WebServiceCliente wsCliente = new WebServiceCliente(token);

		String url = WebServiceURLHelper.getURL(activity,
				WebServiceURLHelper.Methods.CONSULTA_PEDIDOS, "0", "");

		StringBuilder[] response = wsCliente.get(url);

		if (response[0].toString().equals("200")) {

			consultaCorridaRS = gson.fromJson(response[1].toString(),
					ConsultaCorridaRS.class);

			ClientSingleton.getInstance().setPedidosAtuais(consultaCorridaRS);

		}

	}

	class ItensListaPedidos implements Runnable {
		public void run() {

			while (!Thread.currentThread().isInterrupted()) {

				recuperarConsulta();

				try {

					// The query runs first, then the wait, then the signal, so each redraw uses
					// the data just fetched.
					if (rapido) {
						Thread.sleep(10000);
					} else {
						Thread.sleep(10);
					}

					handler.sendEmptyMessage(0);
					alerta.dismiss();
					rapido = true;

				} catch (InterruptedException e) {
					// Restoring the flag ends the loop, and the dialog is closed in case no cycle
					// completed.
					Thread.currentThread().interrupt();
					alerta.dismiss();
				}
			}

		}
	}

}
