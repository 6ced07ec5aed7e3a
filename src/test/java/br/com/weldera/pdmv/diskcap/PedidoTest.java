/*
 * Robolectric tests of the order flow through Geo, Programar and ConfirmaPedidoActivity. Each test
 * builds a screen from an Intent of address extras, clicks its buttons, and then checks the toast,
 * the button texts or the extras of the next started activity. The neighbourhood, city and
 * coordinate keys carry a suffix for each screen: Programar is given the GEO keys and sends PROGRA
 * ones, and ConfirmaPedidoActivity reads those. confirmar places an order through the confirmation
 * dialog and reads it back from Apoio.pedidos().
 */
package br.com.weldera.pdmv.diskcap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import br.com.weldera.pdmv.diskcap.model.Corrida;
import br.com.weldera.pdmv.diskcap.model.SituacaoCorrida;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Completing the address, scheduling and placing the order.
 */
@RunWith(RobolectricTestRunner.class)
public class PedidoTest {

	@Before
	public void servidor() throws Exception {
		Apoio.servidor();
	}

	/**
	 * Street, number, complement and observation keys are fixed and the rest take the suffix, so
	 * "GEO" gives BAIRROGEO and LATGEO. The coordinates are the ones confirmar expects back as
	 * "-23.5535;-46.6543".
	 */
	private static Intent endereco(Class<?> tela, String sufixo) {
		return new Intent(RuntimeEnvironment.getApplication(), tela).putExtra("RUA", "Rua Augusta")
				.putExtra("NUMERO", "500").putExtra("COMPLEMENTO", "Portaria").putExtra("OBS", "Nenhuma")
				.putExtra("BAIRRO" + sufixo, "Consolacao").putExtra("MUNICIPIO" + sufixo, "Sao Paulo")
				.putExtra("LAT" + sufixo, "-23.5535").putExtra("LONG" + sufixo, "-46.6543");
	}

	private static Calendar amanha() {
		Calendar amanha = Calendar.getInstance();
		amanha.add(Calendar.DAY_OF_MONTH, 1);
		return amanha;
	}

	/** The day as Programar's button shows it, "d/M/yyyy ". */
	private static String data(Calendar dia) {
		// Calendar months start at 0, hence the +1, and nothing is zero-padded: day 5 of month
		// index 2 prints as "5/3/", then the year and a space.
		return dia.get(Calendar.DAY_OF_MONTH) + "/" + (dia.get(Calendar.MONTH) + 1) + "/" + dia.get(Calendar.YEAR) + " ";
	}

	@Test
	public void geoExigeNumeroEReferencia() {
		// Geo takes the street as ORIGEM with unsuffixed keys, yet the next screens get it back as
		// RUA.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Geo.class).putExtra("ORIGEM", "Rua Augusta")
				.putExtra("BAIRRO", "Consolacao").putExtra("MUNICIPIO", "Sao Paulo").putExtra("LAT", "-23.5535")
				.putExtra("LONG", "-46.6543");
		Geo geo = Robolectric.buildActivity(Geo.class, intent).setup().get();
		geo.findViewById(R.id.button_segue).performClick();
		// With the number still empty, Segue shows the erronumero toast.
		assertEquals(geo.getString(R.string.erronumero), ShadowToast.getTextOfLatestToast());
		((EditText) geo.findViewById(R.id.editText_numero)).setText("500");
		geo.findViewById(R.id.button_programar).performClick();
		// With a number in place, the Programar button fails on the empty reference with erroref.
		assertEquals(geo.getString(R.string.erroref), ShadowToast.getTextOfLatestToast());
		((EditText) geo.findViewById(R.id.editText_complemento)).setText("Portaria");

		geo.findViewById(R.id.button_segue).performClick();
		Intent confirma = shadowOf(geo).getNextStartedActivity();
		assertEquals(ConfirmaPedidoActivity.class.getName(), confirma.getComponent().getClassName());
		assertEquals("Rua Augusta", confirma.getStringExtra("RUA"));
		// No observation was typed, so OBS carries the naoinfoobs text, and an order sent straight
		// from Geo has the agora text as HORA.
		assertEquals(geo.getString(R.string.naoinfoobs), confirma.getStringExtra("OBS"));
		assertEquals(geo.getString(R.string.agora), confirma.getStringExtra("HORA"));
		assertEquals("-23.5535", confirma.getStringExtra("LATPROGRA"));

		geo.findViewById(R.id.button_programar).performClick();
		// getNextStartedActivity removes what it returns, so this is the Programar intent and not
		// the confirmation checked above.
		Intent programar = shadowOf(geo).getNextStartedActivity();
		assertEquals(Programar.class.getName(), programar.getComponent().getClassName());
		assertEquals("Consolacao", programar.getStringExtra("BAIRROGEO"));
		assertEquals("-46.6543", programar.getStringExtra("LONGGEO"));
	}

	@Test
	public void programarLevaDiaEHoraEscolhidos() {
		Programar programar = Robolectric.buildActivity(Programar.class, endereco(Programar.class, "GEO")).setup().get();
		Button dia = (Button) programar.findViewById(R.id.Dia_btn);
		dia.performClick();
		DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar amanha = amanha();
		// updateDate only moves the picker; the positive button is what hands the date to
		// Programar.
		calendario.updateDate(amanha.get(Calendar.YEAR), amanha.get(Calendar.MONTH), amanha.get(Calendar.DAY_OF_MONTH));
		calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Apoio.ocioso();
		String data = data(amanha);
		assertEquals(data, dia.getText().toString());

		programar.findViewById(R.id.Horario_btn).performClick();
		TimePickerDialog relogio = (TimePickerDialog) ShadowDialog.getLatestDialog();
		relogio.updateTime(10, 5);
		relogio.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Apoio.ocioso();
		assertEquals("10:05", ((Button) programar.findViewById(R.id.Horario_btn)).getText().toString());

		programar.findViewById(R.id.button_programar_segue).performClick();
		Intent confirma = shadowOf(programar).getNextStartedActivity();
		assertEquals(data, confirma.getStringExtra("DATA"));
		assertEquals("10:05", confirma.getStringExtra("HORA"));
		assertEquals("Consolacao", confirma.getStringExtra("BAIRROPROGRA"));
		assertEquals("-23.5535", confirma.getStringExtra("LATPROGRA"));
	}

	@Test
	public void horaJaPassadaNumMesSeguinteFicaAgendada() {
		Programar programar = Robolectric.buildActivity(Programar.class, endereco(Programar.class, "GEO")).setup().get();
		Calendar dia = Calendar.getInstance();
		dia.add(Calendar.MONTH, 1);
		// The day moves a month ahead and then into 1 to 28, which is valid in every month: day 31
		// becomes 4 and day 28 becomes 1.
		dia.set(Calendar.DAY_OF_MONTH, dia.get(Calendar.DAY_OF_MONTH) % 28 + 1);
		programar.findViewById(R.id.Dia_btn).performClick();
		DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
		calendario.updateDate(dia.get(Calendar.YEAR), dia.get(Calendar.MONTH), dia.get(Calendar.DAY_OF_MONTH));
		calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Apoio.ocioso();
		programar.findViewById(R.id.Horario_btn).performClick();
		TimePickerDialog relogio = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Midnight has already passed on today's clock, but on a later date the time must still be
		// kept and shown as "00:00".
		relogio.updateTime(0, 0);
		relogio.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Apoio.ocioso();
		assertEquals("00:00", ((Button) programar.findViewById(R.id.Horario_btn)).getText().toString());
		assertEquals(data(dia), ((Button) programar.findViewById(R.id.Dia_btn)).getText().toString());
	}

	/**
	 * Places the order with the card box set as given and returns the first order in
	 * Apoio.pedidos(), taking it to be the one just placed.
	 */
	private static Corrida confirmar(Intent intent, boolean cartao) throws Exception {
		final ConfirmaPedidoActivity tela = Robolectric.buildActivity(ConfirmaPedidoActivity.class, intent).setup().get();
		((CheckBox) tela.findViewById(R.id.checkCartao)).setChecked(cartao);
		// The click raises an AlertDialog that Apoio.dialogo returns. After it is dismissed, the
		// test waits on isFinishing before checking that the tracking list comes next.
		AlertDialog d = Apoio.dialogo(() -> tela.findViewById(R.id.Confirma_button_pedir).performClick());
		d.dismiss();
		Apoio.esperar(tela::isFinishing);
		assertEquals(AcompanhamentoListActivity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
		Corrida corrida = Apoio.pedidos().getCorridas().get(0);
		// The dialog shows the success text, a space and the order's OS number, and the origin
		// comes back joined as "lat;lng".
		assertEquals(tela.getString(R.string.registra_corrida_sucesso) + " " + corrida.getOs(), Apoio.mensagem(d));
		assertEquals("-23.5535;-46.6543", corrida.getOrigem().getLatLngCompleta());
		return corrida;
	}

	@Test
	public void pedidoParaAgoraGanhaOTaxiMaisProximo() throws Exception {
		Apoio.logado();
		// "Hoje" and "Agora" make an order for now: it is sent (S) with a taxi, and the
		// observation is left untouched.
		Corrida corrida = confirmar(endereco(ConfirmaPedidoActivity.class, "PROGRA").putExtra("DATA", "Hoje").putExtra("HORA", "Agora"), false);
		assertEquals(SituacaoCorrida.S, corrida.getStatus());
		assertNotNull(corrida.getUnidade());
		assertEquals("Nenhuma", corrida.getObservacao());
	}

	@Test
	public void pedidoAgendadoNoCartaoEsperaSemTaxi() throws Exception {
		Apoio.logado();
		// Tomorrow at 10:30 with the card box ticked gives a pending order (P): it has no taxi yet
		// but has a request time, and the card note is appended to its observation.
		Corrida corrida = confirmar(endereco(ConfirmaPedidoActivity.class, "PROGRA").putExtra("DATA", data(amanha())).putExtra("HORA", "10:30"), true);
		assertEquals(SituacaoCorrida.P, corrida.getStatus());
		assertNull(corrida.getUnidade());
		assertNotNull(corrida.getSolicitacao());
		assertEquals("Nenhuma - Pagamento com cartão", corrida.getObservacao());
	}
}
