/*
 * Queries orders with idPedido and codPedido in the URL and the client's token. The answer is
 * parsed into ConsultaCorridaRS and the whole response is stored in ClientSingleton as
 * pedidosAtuais. When the error code is 0 and the list is non-null, the first Corrida also becomes
 * pedidoEmAndamento. A nonzero code shows the server's description in a dialog, and an unparsed
 * answer shows the connection-failure text.
 */
package br.com.weldera.pdmv.diskcap.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.com.weldera.pdmv.diskcap.R;
import br.com.weldera.pdmv.diskcap.model.ConsultaCorridaRS;
import br.com.weldera.pdmv.diskcap.model.Corrida;
import br.com.weldera.pdmv.diskcap.utils.ClientSingleton;
import br.com.weldera.pdmv.diskcap.utils.WebServiceURLHelper;

import com.google.gson.Gson;

public class ConsultaPedidosService extends ConsumeService {

	private static final String TAG = "ConsultaPedidosService";
	private AlertDialog alerta;
	private ConsultaCorridaRS consultaCorridaRS;
	private Activity activity = null;
	private String codPedido;

	public ConsultaPedidosService(Activity activity, int idPedido, String codPedido) {
		// Both values go into the URL in this order: the idPedido converted to text, then
		// codPedido.
		super(activity, WebServiceURLHelper.getURL(activity, WebServiceURLHelper.Methods.CONSULTA_PEDIDOS, String.valueOf(idPedido), codPedido), R.string.consulta_pedido, ClientSingleton.getInstance().getCliente().getToken());
		this.activity = activity;
		this.codPedido = codPedido;
	}

	@Override
	protected void preExecute() {
		super.preExecute();
	}

	@Override
	protected void executeRequestBackground() {
		super.executeRequestBackground();
		if (getSuccess()) {
			StringBuilder response = getResponse();
			Gson gson = new Gson();
			try {
				// A parse exception leaves consultaCorridaRS null, which selects the
				// connection-failure branch.
				consultaCorridaRS = gson.fromJson(response.toString(), ConsultaCorridaRS.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void postExecuteSuccess() {
				
		
		if (consultaCorridaRS != null) {
			
			// The response is stored before the error code is checked, so an error answer still
			// replaces pedidosAtuais.
			ClientSingleton.getInstance().setPedidosAtuais(consultaCorridaRS);
			
			// With an empty list the loop below runs zero times and leaves whatever
			// pedidoEmAndamento was set earlier.
			if(consultaCorridaRS.getErro().getCodigo() == 0 && consultaCorridaRS.getCorridas() != null){
				Log.i(TAG, "postExecuteSuccess ");
				
				Log.i(TAG, "Consulta de Pedidos "+consultaCorridaRS.toString());
				
				// only the first order is taken as the one in progress
				for (Corrida pedidoEmAndamento : consultaCorridaRS.getCorridas()) {
					ClientSingleton.getInstance().setPedidoEmAndamento(pedidoEmAndamento);
					break;
				}
				
			}
			
			// This check is separate from the one above, so a code-0 answer with a null list shows
			// no dialog and changes only pedidosAtuais.
			if(consultaCorridaRS.getErro().getCodigo() != 0 ){
				Log.i(TAG, "postExecuteSuccess ");
				Log.i(TAG, "Erro de Consulta de Pedidos "+consultaCorridaRS.getErro().getCodigo());
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.consulta_pedido_titulo);
				builder.setMessage(consultaCorridaRS.getErro().getDescricao().toString());
				alerta = builder.create();
				alerta.show();
			}
			
			
			
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.consulta_pedido_titulo);
			builder.setMessage("Falha na Conexão\nVerifique seu Acesso a Internet");
			alerta = builder.create();
			alerta.show();
		}
	}

	/**
	 * Only delegates to the parent's status.
	 */
	@Override
	public AsyncTask.Status getAsyncStatus() {
		return super.getAsyncStatus();
	}

	
}
