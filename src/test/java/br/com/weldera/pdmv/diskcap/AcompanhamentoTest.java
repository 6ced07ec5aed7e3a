/*
 * Each test starts after Apoio.servidor and Apoio.logado with two orders: agora from pedir(true)
 * and depois from pedir(false). It then drives real activities through Robolectric. Services and
 * tracking threads run in the background, so checks wait on a condition through Apoio.esperar, or
 * take the next dialog through Apoio.dialogo, instead of asserting straight away. ClientSingleton
 * carries the session and the orders between screens.
 */
package br.com.weldera.pdmv.diskcap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.weldera.pdmv.diskcap.controller.AcompanhamentoPedidoService;
import br.com.weldera.pdmv.diskcap.controller.ConsultaPedidosService;
import br.com.weldera.pdmv.diskcap.model.Corrida;
import br.com.weldera.pdmv.diskcap.model.ItemListView;
import br.com.weldera.pdmv.diskcap.utils.ClientSingleton;
import br.com.weldera.pdmv.diskcap.utils.WebServiceURLHelper;

import com.google.android.maps.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The current orders, cancelling, details, following the taxi, messaging the driver
 * and the services that no screen starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AcompanhamentoTest {

	/**
	 * The list shows this order first and marks its map as available, so the row 0 checks rely on
	 * it.
	 */
	private Corrida agora;
	/**
	 * Shown in row 1 with no unit and the map marked unavailable, which the no-taxi checks use.
	 */
	private Corrida depois;
	/**
	 * Replaced by each lista and acompanhar call, so destroy acts on the activity built last.
	 */
	private ActivityController<? extends Activity> controle;

	@Before
	public void pedidos() throws Exception {
		Apoio.servidor();
		Apoio.logado();
		agora = Apoio.pedir(true);
		depois = Apoio.pedir(false);
	}

	@After
	public void parar() {
		// JUnit runs this after every test, whether it passed or failed.
		Apoio.pararAcompanhamentos();
	}

	/** Opens the list and waits until it shows this client's orders. */
	private AcompanhamentoListActivity lista(final int pedidos) throws Exception {
		controle = Robolectric.buildActivity(AcompanhamentoListActivity.class).setup();
		AcompanhamentoListActivity lista = (AcompanhamentoListActivity) controle.get();
		final ListView listView = (ListView) lista.findViewById(R.id.list);
		// The wait needs both the expected row count and row 0 naming agora's os, so a list still
		// showing older data does not pass.
		Apoio.esperar(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == pedidos
				&& ((TextView) linha(lista, 0).findViewById(R.id.textView_detalhes_list_row)).getText().toString().contains(agora.getOs()));
		return lista;
	}

	private static View linha(Activity lista, int posicao) {
		ListView listView = (ListView) lista.findViewById(R.id.list);
		// Builds a fresh row view straight from the adapter with no recycled view, so its text and
		// buttons match the adapter's data at the time of the call.
		return listView.getAdapter().getView(posicao, null, listView);
	}

	@Test
	public void listaMostraOsPedidosEAtualiza() throws Exception {
		AcompanhamentoListActivity lista = lista(2);
		assertEquals("Meus Pedidos Atuais (2)", ((TextView) lista.findViewById(R.id.topo_listview)).getText().toString());
		assertEquals("Pedido " + agora.getOs() + "\nSaindo de Rua Augusta",
				((TextView) linha(lista, 0).findViewById(R.id.textView_detalhes_list_row)).getText().toString());
		assertEquals("Mapa\nDisponivel", ((TextView) linha(lista, 0).findViewById(R.id.text_mapa_list_row)).getText().toString());
		assertEquals("Mapa\nIndisponivel", ((TextView) linha(lista, 1).findViewById(R.id.text_mapa_list_row)).getText().toString());

		// A third order is placed, and the refresh button must then bring the count to 3.
		Apoio.pedir(true);
		final Thread antes = lista.threadLocation;
		lista.findViewById(R.id.button_atualizar).performClick();
		final ListView listView = (ListView) lista.findViewById(R.id.list);
		// Refreshing replaces threadLocation, so the wait also needs the thread captured before
		// the click to have ended.
		Apoio.esperar(() -> listView.getAdapter().getCount() == 3 && !antes.isAlive());
		assertEquals("Pedido " + agora.getOs() + "\nSaindo de Rua Augusta", ((ItemListView) listView.getItemAtPosition(0)).getNumeroPedido());

		lista.findViewById(R.id.btn_Ajuda).performClick();
		assertEquals(View.GONE, lista.findViewById(R.id.layout_Ajuda).getVisibility());

		Apoio.entreConsultas(lista.threadLocation);
		lista.findViewById(R.id.button_nova_corrida).performClick();
		Intent mapa = shadowOf(lista).getNextStartedActivity();
		assertEquals(Map.class.getName(), mapa.getComponent().getClassName());
		// The new-ride button opens the map with VOLTAR set to back.
		assertEquals("back", mapa.getStringExtra("VOLTAR"));

		// With sempreConectado off, the icontext menu item must finish the list.
		ClientSingleton.getInstance().setSempreConectado(false);
		AcompanhamentoListActivity outra = lista(3);
		shadowOf(outra).clickMenuItem(R.id.icontext);
		assertTrue(outra.isFinishing());
		// controle now belongs to outra, the second list, and destroying it must end that list's
		// tracking thread.
		controle.destroy();
		Apoio.esperar(() -> !outra.threadLocation.isAlive());
	}

	@Test
	public void clienteSemPedidos() throws Exception {
		// Logs in again. The title check below expects this session to have no orders, even though
		// @Before placed two.
		Apoio.logado();
		Activity tela = Robolectric.setupActivity(Activity.class);
		// Cleared first, so the wait passes only once ConsultaPedidosService has stored a fresh
		// result.
		ClientSingleton.getInstance().setPedidosAtuais(null);
		new ConsultaPedidosService(tela, 0, "").executeService();
		Apoio.esperar(() -> ClientSingleton.getInstance().getPedidosAtuais() != null);
		final AcompanhamentoListActivity lista = Robolectric.setupActivity(AcompanhamentoListActivity.class);
		Apoio.esperar(() -> ((TextView) lista.findViewById(R.id.topo_listview)).getText().toString().equals("Meus Pedidos Atuais (0)"));
	}

	@Test
	public void cancelarPedidoAtualizaALista() throws Exception {
		final AcompanhamentoListActivity lista = lista(2);
		// Cancel first asks for confirmation; only the positive button sends the cancellation.
		linha(lista, 0).findViewById(R.id.button_cancelar_list_row).performClick();
		final AlertDialog pergunta = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(lista.getString(R.string.cancela_pedido_pergunta), Apoio.mensagem(pergunta));
		AlertDialog resultado = Apoio.dialogo(() -> pergunta.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		assertEquals(lista.getString(R.string.cancela_pedido_sucesso), Apoio.mensagem(resultado));
		// After the result dialog is dismissed, the list must drop to one row, leaving depois.
		resultado.dismiss();
		final ListView listView = (ListView) lista.findViewById(R.id.list);
		Apoio.esperar(() -> listView.getAdapter().getCount() == 1);
		assertEquals(depois.getOs(), Apoio.pedidos().getCorridas().get(0).getOs());
	}

	@Test
	public void detalhesDoPedido() throws Exception {
		AcompanhamentoListActivity lista = lista(2);
		linha(lista, 0).findViewById(R.id.textView_detalhes_list_row).performClick();
		Intent detalhes = shadowOf(lista).getNextStartedActivity();
		// For a placed order the details intent carries the os in LATPROGRA. Opening
		// ConfirmaPedidoActivity with that same intent must show the address and hide the order
		// button.
		assertEquals(agora.getOs(), detalhes.getStringExtra("LATPROGRA"));
		ConfirmaPedidoActivity tela = Robolectric.buildActivity(ConfirmaPedidoActivity.class, detalhes).setup().get();
		assertTrue(((TextView) tela.findViewById(R.id.textViewEndereco)).getText().toString().startsWith("Rua Augusta, 500"));
		assertEquals(View.GONE, tela.findViewById(R.id.Confirma_button_pedir).getVisibility());
	}

	/** Opens the tracking screen from the row of the order for now and waits for the first refresh. */
	private AcompanhamentoActivity acompanhar() throws Exception {
		AcompanhamentoListActivity lista = lista(2);
		Apoio.entreConsultas(lista.threadLocation);
		linha(lista, 0).findViewById(R.id.button_mapa_list_row).performClick();
		// Robolectric only records the started intent, so the tracking screen is built by hand
		// below. The click must first set pedidoEmAndamento to agora.
		assertEquals(AcompanhamentoActivity.class.getName(), shadowOf(lista).getNextStartedActivity().getComponent().getClassName());
		assertEquals(agora.getOs(), ClientSingleton.getInstance().getPedidoEmAndamento().getOs());
		controle = Robolectric.buildActivity(AcompanhamentoActivity.class).setup();
		final AcompanhamentoActivity tela = (AcompanhamentoActivity) controle.get();
		// Tempo: is the last part of the informes text, so its presence marks the end of the first
		// refresh.
		Apoio.esperar(() -> ((TextView) tela.findViewById(R.id.Acompanhar_textView_informes)).getText().toString().contains("Tempo:"));
		return tela;
	}

	@Test
	public void acompanharOTaxiComDistanciaETempo() throws Exception {
		AcompanhamentoActivity tela = acompanhar();
		String informes = ((TextView) tela.findViewById(R.id.Acompanhar_textView_informes)).getText().toString();
		assertTrue(informes, informes.startsWith("Taxi: " + agora.getUnidade().getMdt() + "\nPlaca: " + agora.getUnidade().getPlaca()));
		// The text ends with the distance to one decimal with a comma, then whole minutes; for
		// example, Distância: 3,4 km then Tempo: 9 min on the next line.
		assertTrue(informes, informes.matches("(?s).*Distância: \\d+,\\d km\nTempo: \\d+ min"));
		assertTrue(WebServiceURLHelper.getURL(tela, WebServiceURLHelper.Methods.DISTANCE_API_URL, "1,2", "3,4", "driving", "pt-BR", "true")
				.contains("&mode=driving&"));
		MapView mapa = (MapView) tela.findViewById(R.id.mapview);
		assertEquals(1, mapa.getOverlays().size());
		// Drawing onto a 320 by 480 bitmap must finish without throwing.
		mapa.draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));

		// Unit coordinates with comma decimals, as the distance query also takes them.
		ClientSingleton.getInstance().getUnidadePedidoAtual().getUnidade().setLatitude("-23,5");
		tela.posicionarPontos();
		// -23,5 is read as -23.5 and scaled by one million: -23.5 × 1000000 = -23500000.
		assertEquals(-23500000, tela.geoPointTaxi.getLatitudeE6());
		controle.destroy();
		// After destroy, the collection from Apoio.acompanhamentos() must become empty.
		Apoio.esperar(() -> Apoio.acompanhamentos().isEmpty());
	}

	@Test
	public void semTaxiAindaOMapaAvisa() throws Exception {
		final AcompanhamentoListActivity lista = lista(2);
		// The row for depois, which has no unit, must show the sem_unidade dialog.
		AlertDialog aviso = Apoio.dialogo(() -> linha(lista, 1).findViewById(R.id.button_mapa_list_row).performClick());
		assertEquals(lista.getString(R.string.acompanhamento_pedido_sem_unidade), Apoio.mensagem(aviso));
	}

	@Test
	public void mensagemAoTaxista() throws Exception {
		AcompanhamentoActivity tela = acompanhar();
		tela.findViewById(R.id.mandar_msg).performClick();
		// The typing dialog's own view is an EditText, filled before the positive button is
		// pressed.
		final AlertDialog digitar = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(digitar).getView()).setText("Estou na portaria");
		AlertDialog enviada = Apoio.dialogo(() -> digitar.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		// This is MensagemService's success text, shown when the server returns erro codigo 0.
		assertEquals(tela.getString(R.string.registra_mensagem_sucesso), Apoio.mensagem(enviada));
	}

	@Test
	public void servicosQueNenhumaTelaInicia() throws Exception {
		Activity tela = Robolectric.setupActivity(Activity.class);
		ClientSingleton.getInstance().setPedidosAtuais(null);
		// Run from a bare Activity, this must fill pedidosAtuais with both orders and make agora
		// the pedidoEmAndamento.
		new ConsultaPedidosService(tela, 0, "").executeService();
		Apoio.esperar(() -> ClientSingleton.getInstance().getPedidosAtuais() != null
				&& ClientSingleton.getInstance().getPedidosAtuais().getCorridas().size() == 2);
		assertEquals(agora.getOs(), ClientSingleton.getInstance().getPedidoEmAndamento().getOs());

		// For depois the service shows the sem_unidade dialog and still stores the response with
		// its erro.
		AlertDialog semUnidade = Apoio.dialogo(() -> new AcompanhamentoPedidoService(tela, depois.getId().intValue()).executeService());
		assertEquals(tela.getString(R.string.acompanhamento_pedido_sem_unidade), Apoio.mensagem(semUnidade));
		assertEquals(3005, ClientSingleton.getInstance().getUnidadePedidoAtual().getErro().getCodigo());

		// For agora it stores the unit, whose mdt must match the unit on the placed order.
		new AcompanhamentoPedidoService(tela, agora.getId().intValue()).executeService();
		Apoio.esperar(() -> ClientSingleton.getInstance().getUnidadePedidoAtual() != null
				&& ClientSingleton.getInstance().getUnidadePedidoAtual().getUnidade() != null);
		assertEquals(agora.getUnidade().getMdt(), ClientSingleton.getInstance().getUnidadePedidoAtual().getUnidade().getMdt());
	}
}
