/*
 * Builds one list row per Corrida, showing order text, a type icon and the map state, and wires
 * three click actions onto each row. The row-details and map actions store the chosen Corrida in
 * ClientSingleton as pedidoEmAndamento before opening another screen. The cancel action instead
 * confirms and then sends a cancellation request. Rows are rebuilt from the Corrida by
 * criarItemListView on every getView and getItem call, so nothing per row is cached.
 */
package br.com.weldera.pdmv.diskcap.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.weldera.pdmv.diskcap.AcompanhamentoActivity;
import br.com.weldera.pdmv.diskcap.AcompanhamentoListActivity;
import br.com.weldera.pdmv.diskcap.ConfirmaPedidoActivity;
import br.com.weldera.pdmv.diskcap.R;
import br.com.weldera.pdmv.diskcap.controller.CancelamentoPedidoService;
import br.com.weldera.pdmv.diskcap.model.CancelaCorrida;
import br.com.weldera.pdmv.diskcap.model.CancelaCorridaRQ;
import br.com.weldera.pdmv.diskcap.model.Cancelamento;
import br.com.weldera.pdmv.diskcap.model.Corrida;
import br.com.weldera.pdmv.diskcap.model.ItemListView;
import br.com.weldera.pdmv.diskcap.model.SituacaoCorrida;
import br.com.weldera.pdmv.diskcap.model.TipoCorrida;
import br.com.weldera.pdmv.diskcap.utils.ClientSingleton;

import java.util.ArrayList;
import java.util.List;

/**
 * The context is cast to AcompanhamentoListActivity and to Activity inside the click handlers, so
 * any other kind of context makes those clicks throw ClassCastException.
 */
@SuppressLint("ViewHolder")
public class PedidosAdapter extends BaseAdapter {
	
	/**
	 * The list passed in is held as is; getCount treats null as empty, but getView and getItem
	 * index it directly.
	 */
	private List<Corrida> corridas;
	private final Context context;
	private ArrayList<ItemListView> itens;
	private LayoutInflater inflater;
	/**
	 * Overwritten by every getView call and only printed; the click handlers use their own
	 * captured position argument instead.
	 */
	private int positionView;
	private Intent iAcompanhamento,iDetalhesPedido;
	/**
	 * Holds only the most recently shown dialog, whether it came from the map button or the cancel
	 * button.
	 */
	private AlertDialog alerta;
	/**
	 * These view fields point into the last row inflated, since each getView call reassigns them.
	 */
	private TextView textViewDescricao;
	private Button buttonMapa;
	private TextView txtMapa;
	private Button buttonCancelar;
	
	
	public PedidosAdapter(Context context, List<Corrida> corridas ) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.corridas=corridas;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ItemListView item = criarItemListView(corridas.get(position));
		
		System.out.println("Position "+position);
		
		// A fresh row is inflated on every call and convertView is ignored. Inflating with a null
		// parent drops the layout_* attributes of the row's root.
		View view = this.inflater.inflate(R.layout.listrow, null);
		positionView=position;
		
		System.out.println("this.positionView "+ positionView);
		
		textViewDescricao= (TextView) view.findViewById(R.id.textView_detalhes_list_row);
		textViewDescricao.setText(item.getNumeroPedido());
		
		
		textViewDescricao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				iDetalhesPedido = new Intent(context,ConfirmaPedidoActivity.class);
				// The Corrida must be stored first, because every value below is read back through
				// the singleton rather than from corridas.
				ClientSingleton.getInstance().setPedidoEmAndamento(corridas.get(position));
				
				// toString is called on the logradouro and the numero, so a null Origem or a null
				// value in either field throws here.
				String txtRuaProgra = ClientSingleton.getInstance().getPedidoEmAndamento().getOrigem().getLogradouro().toString();
				String txtNumeroProgra = ClientSingleton.getInstance().getPedidoEmAndamento().getOrigem().getNumero().toString();
				String complementoProgra = ClientSingleton.getInstance().getPedidoEmAndamento().getOrigem().getComplemento();
				String obsProgra = ClientSingleton.getInstance().getPedidoEmAndamento().getObservacao();
				String bairroProgra = ClientSingleton.getInstance().getPedidoEmAndamento().getOrigem().getBairro();
				String municipioProgra = ClientSingleton.getInstance().getPedidoEmAndamento().getOrigem().getCidade();
				// toLocaleString formats the request time using the device's default locale.
				String txtHora = ClientSingleton.getInstance().getPedidoEmAndamento().getSolicitacao().toLocaleString();
				
				String txtData = "teste";
				
				String latProgra = ClientSingleton.getInstance().getPedidoEmAndamento().getOs();
				String longProgra = "";
				
				iDetalhesPedido.putExtra("RUA",txtRuaProgra);
				iDetalhesPedido.putExtra("NUMERO",txtNumeroProgra);
				iDetalhesPedido.putExtra("COMPLEMENTO",complementoProgra);
				iDetalhesPedido.putExtra("OBS",obsProgra);
				iDetalhesPedido.putExtra("BAIRROPROGRA",bairroProgra);
				iDetalhesPedido.putExtra("MUNICIPIOPROGRA",municipioProgra);
				iDetalhesPedido.putExtra("DATA",txtData);
				iDetalhesPedido.putExtra("HORA",txtHora);
				iDetalhesPedido.putExtra("LATPROGRA",latProgra);
				iDetalhesPedido.putExtra("LONGPROGRA",longProgra);
				
				// ConfirmaPedidoActivity is started before the list activity is finished, so the
				// new screen replaces the list.
				context.startActivity(iDetalhesPedido);
				
				((AcompanhamentoListActivity)context).finish();
			}
		});
		
		ImageView imageViewIconePassageiro=(ImageView) view.findViewById(R.id.imageViewPassageiro);
		imageViewIconePassageiro.setImageResource(item.getIconeTipoCorrida());
		
		
		txtMapa=(TextView) view.findViewById(R.id.text_mapa_list_row);
		txtMapa.setText(item.getTxtMap());
		
		buttonMapa=(Button) view.findViewById(R.id.button_mapa_list_row);
		buttonMapa.setBackgroundResource(item.getIconeMapa());
		
		buttonMapa.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The icon id doubles as the map state: criarItemListView sets mapa_inativo
				// whenever the status is not SituacaoCorrida.S.
				if(item.getIconeMapa()==R.drawable.mapa_inativo){
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(R.string.listando_pedidos_atuais_titulo);
					builder.setMessage(R.string.acompanhamento_pedido_sem_unidade);
					alerta = builder.create();
					alerta.show();
					
				}else{
					ClientSingleton.getInstance().setPedidoEmAndamento(corridas.get(position));
					iAcompanhamento = new Intent(context,AcompanhamentoActivity.class);
					context.startActivity(iAcompanhamento);
					
					// An exception from interrupt or stop is only printed, so the list activity
					// still finishes after AcompanhamentoActivity has been started.
					if(((AcompanhamentoListActivity)context).threadLocation.isAlive()){
						try{
							((AcompanhamentoListActivity)context).threadLocation.interrupt();
							((AcompanhamentoListActivity)context).threadLocation.stop();
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					((AcompanhamentoListActivity)context).finish();
				}
			}
		});
		
		buttonCancelar=(Button) view.findViewById(R.id.button_cancelar_list_row);
		buttonCancelar.setBackgroundResource(item.getIconeCancelar());
		
		buttonCancelar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// The title appends the order's Os, for example the cancelar_pedido_titulo text
				// followed by " 123".
				builder.setTitle(context.getString(R.string.cancelar_pedido_titulo)+ " " +  corridas.get(position).getOs());
				builder.setMessage(R.string.cancela_pedido_pergunta);
				builder.setIcon(R.drawable.cancelar);
				
				builder.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The request is built and sent only when the positive button is pressed;
						// the negative button just closes the dialog.
						CancelaCorridaRQ cancelarCorridaRQ = montarCancelarCorridaRQ(corridas.get(position));
						CancelamentoPedidoService cancelamentoPedidoService =  new CancelamentoPedidoService((Activity)context,cancelarCorridaRQ);
						cancelamentoPedidoService.executeService();
					}
				});
				builder.setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				
				alerta = builder.create();
				alerta.show();
			}

		});	
		
		
		return view;
	}
	
	/**
	 * Nests a Cancelamento, with a fixed motivo and the logged-in client's name, inside a
	 * CancelaCorrida keyed by the order's Os, then wraps that in the request. It needs
	 * ClientSingleton to hold a Cliente with a non-null name.
	 */
	private CancelaCorridaRQ montarCancelarCorridaRQ(Corrida corrida){
		
		CancelaCorridaRQ cancelaCorridaRQ = new CancelaCorridaRQ();
		
		CancelaCorrida cancelaCorrida = new CancelaCorrida(); 
		Cancelamento cancelamento = new Cancelamento();
		
		cancelamento.setMotivo("Cliente cancelou via Aplicativo");   
		cancelamento.setUsuarioCancelamento(ClientSingleton.getInstance().getCliente().getNome().toString());
		
		cancelaCorrida.setCancelamento(cancelamento);    
		cancelaCorrida.setOs( corrida.getOs().toString()); 
		
		cancelaCorridaRQ.setCancelaCorrida(cancelaCorrida); 
		
		return cancelaCorridaRQ;
	}

	@Override
	public int getCount() {
		// The row count follows corridas; an answer with no list has no rows.
		return corridas == null ? 0 : corridas.size();
	}

	@Override
	public ItemListView getItem(int position) {
		// A new ItemListView is built on every call, so two calls for the same position return
		// distinct objects.
		return criarItemListView(corridas.get(position));
	}


	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes whenever the list is reordered.
		return position;
	}

	/**
	 * With Os 123 and logradouro "Rua A", the text becomes the pedido_numero string followed by "
	 * 123", then a newline, then the saindo string followed by " Rua A". A null tipo or status
	 * throws at the equals calls below.
	 */
	private ItemListView criarItemListView(Corrida corrida) {
		
		ItemListView item = new ItemListView();
		String origem = corrida.getOrigem().getLogradouro().toString();
		item.setNumeroPedido(context.getString(R.string.pedido_numero)+" "+corrida.getOs().toString()+"\n"+context.getString(R.string.saindo)+" "+origem);
		
		// TipoCorrida.N gets the passageiro icon; any other type gets agendar.
		if(corrida.getTipoCorrida().equals(TipoCorrida.N)){
			item.setIconeTipoCorrida(R.drawable.passageiro);
		}else{
			item.setIconeTipoCorrida(R.drawable.agendar);
		}
		
		
		if(corrida.getStatus().equals(SituacaoCorrida.S)){
			item.setIconeMapa(R.drawable.mapa);
			item.setTxtMap("Mapa\nDisponivel");
		}else{
			item.setIconeMapa(R.drawable.mapa_inativo);
			item.setTxtMap("Mapa\nIndisponivel");
		}
		
		item.setIconeCancelar(R.drawable.cancelar);
		
		return item;
	}

	
}
