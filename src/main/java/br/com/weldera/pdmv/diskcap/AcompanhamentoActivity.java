/*
 * Shows a map that tracks the taxi serving the current order. A background thread polls the web
 * service for the unit's position and for a travel distance and time. It then signals the UI
 * thread through a Handler, which redraws both points and the info text. The current order and its
 * unit are shared through ClientSingleton. The poller writes distanciakm and distanciaTempo, and
 * posicionarPontos reads them. Typed messages are wrapped in a MensagemRQ and handed to
 * MensagemService.
 */
package br.com.weldera.pdmv.diskcap;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.weldera.pdmv.diskcap.controller.MensagemService;
import br.com.weldera.pdmv.diskcap.model.ConsultaUnidadePedidoRS;
import br.com.weldera.pdmv.diskcap.model.Elements;
import br.com.weldera.pdmv.diskcap.model.Mensagem;
import br.com.weldera.pdmv.diskcap.model.MensagemRQ;
import br.com.weldera.pdmv.diskcap.utils.ClientSingleton;
import br.com.weldera.pdmv.diskcap.utils.WebServiceURLHelper;
import br.com.weldera.pdmv.diskcap.ws.WebServiceCliente;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.List;

@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class AcompanhamentoActivity extends MapActivity {

	final Context contexto = this;

	Button mensagem;
	Point meuTaxi;
	GeoPoint geoPointCenter;
	GeoPoint geoPointPedido;
	GeoPoint geoPointTaxi;
	Bitmap taxi;
	Bitmap eu;
	Point ondeEstou;

	private Gson gson = new Gson();
	private ConsultaUnidadePedidoRS consultaUnidadePedidoRS;

	MapView mapView;

	// The taxi coordinates start at 0 and keep their last value whenever the singleton has no
	// unit, so 0,0 means no known taxi position.
	double latPedido;
	double lngPedido;
	double latTaxi;
	double lngTaxi;
	private Thread threadLocation;

	private static Handler handler;

	private String distanciakm;
	private String distanciaTempo;
	private String msg;
	MapController mc;
	MapOverlay mapOverlay;

	private JsonParser parser = new JsonParser();

	TextView informacao;
	MapActivity activity;
	private ProgressDialog progresso;

	// False only for the first poll cycle, so the first redraw comes after 3 s and later ones
	// every 30 s.
	boolean rapido = false;

	// Returns true for every key, even ones passed on to super, so all key events count as
	// handled. Back stops the poller and returns to the order list.
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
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

			// Zeroing the stored unit coordinates means a later posicionarPontos reads 0,0 and
			// skips the info text until a new poll stores a position. Failures such as a missing
			// unit are only printed.
			try {
				ClientSingleton.getInstance().getUnidadePedidoAtual()
						.getUnidade().setLatitude("0");
				ClientSingleton.getInstance().getUnidadePedidoAtual()
						.getUnidade().setLongitude("0");
			} catch (Exception e) {
				e.printStackTrace();
			}

			Intent iList = new Intent(contexto, AcompanhamentoListActivity.class);
			startActivity(iList);
			finish();
		} else if ((keyCode == KeyEvent.KEYCODE_HOME)
				|| (keyCode == KeyEvent.KEYCODE_CALL)) {
			/*
			 * se estiver com o btn discar ou botão home do sistema android
			 */

		} else {
			super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acompanhar);
		ClientSingleton.getInstance().setAcompanhamentoAberto(true);
		mapView = (MapView) findViewById(R.id.mapview);
		mc = mapView.getController();
		mapOverlay = new MapOverlay();
		activity = this;
		informacao = (TextView) findViewById(R.id.Acompanhar_textView_informes);
		mensagem = (Button) findViewById(R.id.mandar_msg);
		progresso = new ProgressDialog(activity);
		progresso.setMessage(getString(R.string.localizar_aguarde_msg));
		progresso.setTitle(getString(R.string.localizar));
		progresso.setCancelable(true);
		// The dialog stays open until posicionarPontos first finds a non-zero taxi position. The
		// direct call below needs an order in progress whose origin is in "lat;lng" form.
		progresso.show();
		posicionarPontos();
		ativarThread();

		mensagem.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(contexto);
				final EditText input = new EditText(contexto);
					// Typed messages are cut at 50 characters.
					int maxLength = 50;
					input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });

					alert.setTitle("Digite a Mensagem");
					alert.setView(input);
					alert.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									msg = input.getText().toString();
									// Empty text closes the dialog and sends nothing.
									if (msg.equals("")) {
										dialog.cancel();
									} else {
										mandarMSG();
									}
								}
							});

					alert.setNegativeButton("Cancela",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Canceled.
									dialog.cancel();

								}
							});

					AlertDialog alertDialog = alert.create();
					alertDialog.show();

				}

		});

	}

	// Builds the request by prefixing the uppercased text, removing accents and attaching the
	// padded unit number, the client token and the client name.
	private MensagemRQ montarMSG() {

		String passa = "MENSAGEM ENVIADA PELO CLIENTE PEDIDO MOBILE VIP: \n\n"
				+ this.msg.toUpperCase();

		// Accented letters become plain ASCII, for example "São" is uppercased to "SÃO" and then
		// becomes "SAO".
		passa = passa.replaceAll("[ÂÀÁÄÃ]", "A").replaceAll("[âãàáä]", "a")
				.replaceAll("[ÊÈÉË]", "E").replaceAll("[êèéë]", "e")
				.replaceAll("[ÎÍÌÏ]", "I").replaceAll("[îíìï]", "i")
				.replaceAll("[ÔÕÒÓÖ]", "O").replaceAll("[ôõòóö]", "o")
				.replaceAll("[ÛÙÚÜ]", "U").replaceAll("[ûúùü]", "u")
				.replaceAll("Ç", "C").replaceAll("ç", "c")
				.replaceAll("[ýÿ]", "y").replaceAll("Ý", "Y")
				.replaceAll("ñ", "n").replaceAll("Ñ", "N");

		// The value "509" is kept whenever any step of the unit lookup below throws.
		String unidade = "509";

		try {
			// Pads the unit number to three digits: "7" becomes "007", "42" becomes "042", and
			// "123" or longer values pass unchanged.
			if (ClientSingleton.getInstance().getUnidadePedidoAtual()
					.getUnidade().getMdt().length() == 1) {
				unidade = "00"
						+ ClientSingleton.getInstance()
								.getUnidadePedidoAtual().getUnidade().getMdt();
			} else if (ClientSingleton.getInstance().getUnidadePedidoAtual()
					.getUnidade().getMdt().length() == 2) {
				unidade = "0"
						+ ClientSingleton.getInstance()
								.getUnidadePedidoAtual().getUnidade().getMdt();
			} else {
				unidade = ClientSingleton.getInstance()
						.getUnidadePedidoAtual().getUnidade().getMdt();
			}
		} catch (Exception e) {
		}

		MensagemRQ mensagemRQ = new MensagemRQ();
		mensagemRQ.setToken(ClientSingleton.getInstance().getCliente()
				.getToken());
		Mensagem mensagem = new Mensagem();
		mensagem.setTexto(passa);
		mensagem.setVtr(unidade);
		mensagem.setUsuario(ClientSingleton.getInstance().getCliente()
				.getNome());

		mensagemRQ.setMensagem(mensagem);

		return mensagemRQ;
	}

	private void mandarMSG() {
		MensagemRQ mensagemRQ = montarMSG();
		MensagemService mensagemService = new MensagemService(activity,
				mensagemRQ);
		mensagemService.executeService();

	}

	// The static handler is replaced on each call and runs posicionarPontos on the UI thread when
	// the poller signals.
	private void ativarThread() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				posicionarPontos();
			}
		};
		RefreshLocation refreshLocation = new RefreshLocation();
		threadLocation = new Thread(refreshLocation);
		threadLocation.start();
	}

	// Loops until interrupted. Each pass refreshes the unit, fetches distance and time, sleeps,
	// then asks the UI thread to redraw.
	class RefreshLocation implements Runnable {
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {

				// The unit is requested only while an order is in progress. Only a "200" response
				// replaces the unit stored in the singleton.
				if (ClientSingleton.getInstance().getPedidoEmAndamento() != null) {
					WebServiceCliente wsCliente = new WebServiceCliente(
							ClientSingleton.getInstance().getCliente()
									.getToken());
					String codPedido = ClientSingleton.getInstance()
							.getPedidoEmAndamento().getId().toString();

					String url = WebServiceURLHelper.getURL(activity,
							WebServiceURLHelper.Methods.UNIDADE_PEDIDO, codPedido);
					// Element 0 holds the status code as text and element 1 holds the response
					// body.
					StringBuilder[] response = wsCliente.get(url);

					if (response[0].toString().equals("200")) {
						consultaUnidadePedidoRS = gson.fromJson(response[1].toString(), ConsultaUnidadePedidoRS.class);
						ClientSingleton.getInstance().setUnidadePedidoAtual(consultaUnidadePedidoRS);

					}

				}

				// Any failure here is printed and the loop goes on, for example when no unit is
				// stored yet.
				try {
					ConsultarDistancia();
				}catch(Exception e){e.printStackTrace();}

				try {

					if (rapido) {
						Thread.sleep(30000);
					} else {
						Thread.sleep(3000);
					}

					// The sleep comes before the signal, so each redraw uses the data fetched in
					// the same pass.
					handler.sendEmptyMessage(0);

					rapido = true;
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();

				}

			}
		}
	}

	// Reads the order and unit coordinates, updates the info text, then centres and zooms the map
	// so both points fit. It runs on the UI thread and needs onCreate to have set mapView, mc,
	// informacao and progresso.
	public void posicionarPontos() {

		// The order origin must already use dots, for example "-23.55;-46.63" gives -23.55 and
		// -46.63.
		latPedido = Double.parseDouble(ClientSingleton.getInstance()
				.getPedidoEmAndamento().getOrigem().getLatLngCompleta()
				.split(";")[0]);
		lngPedido = Double.parseDouble(ClientSingleton.getInstance()
				.getPedidoEmAndamento().getOrigem().getLatLngCompleta()
				.split(";")[1]);
		if (ClientSingleton.getInstance().getUnidadePedidoAtual() != null
				&& ClientSingleton.getInstance().getUnidadePedidoAtual()
						.getUnidade() != null) {
			// Unit coordinates may use a decimal comma: "-23,55" becomes -23.55.
			latTaxi = Double.parseDouble(ClientSingleton.getInstance()
					.getUnidadePedidoAtual().getUnidade().getLatitude().replace(",", "."));
			lngTaxi = Double.parseDouble(ClientSingleton.getInstance()
					.getUnidadePedidoAtual().getUnidade().getLongitude().replace(",", "."));
		}
		
		// With both values at zero the text is left as it is and the progress dialog stays open.
		if(latTaxi!=0 || lngTaxi !=0){
			try {
				informacao.setText(getString(R.string.taxi_numero)
						+ " "
						+ ClientSingleton.getInstance()
								.getUnidadePedidoAtual().getUnidade().getMdt()
						+ "\n"
						+ getString(R.string.taxi_placa)
						+ " "
						+ ClientSingleton.getInstance()
								.getUnidadePedidoAtual().getUnidade().getPlaca()
						+ "\n"
						+ getString(R.string.taxi_nome)
						+ " "
						+ ClientSingleton.getInstance()
								.getUnidadePedidoAtual().getUnidade()
								.getNomeAssociado());

				// Distance and time are added only after a distance lookup has succeeded.
				if (distanciakm != null && distanciaTempo != null) {

					informacao.setText(getString(R.string.taxi_numero)
							+ " "
							+ ClientSingleton.getInstance()
									.getUnidadePedidoAtual().getUnidade()
									.getMdt()
							+ "\n"
							+ getString(R.string.taxi_placa)
							+ " "
							+ ClientSingleton.getInstance()
									.getUnidadePedidoAtual().getUnidade()
									.getPlaca()
							+ "\n"
							+ getString(R.string.taxi_nome)
							+ " "
							+ ClientSingleton.getInstance()
									.getUnidadePedidoAtual().getUnidade()
									.getNomeAssociado() + "\n"
							+ getString(R.string.distancia) + " " + distanciakm 
							+ "\n" 
							+ getString(R.string.tempo) + " " + distanciaTempo);
				}
			} catch (Exception e) {
				// Any failure while building the text shows the app name instead.
				informacao.setText(getString(R.string.app_name));
			}
			progresso.dismiss();
		}
		// Degrees become millionths of a degree, for example -23.55 becomes -23550000.
		geoPointPedido = new GeoPoint((int) (latPedido * 1E6),
				(int) (lngPedido * 1E6));
		geoPointTaxi = new GeoPoint((int) (latTaxi * 1E6),
				(int) (lngTaxi * 1E6));

		// The span is the absolute difference per axis. -23550000 and -23650000 give a latitude
		// span of 100000.
		mc.zoomToSpan(Math.abs(geoPointPedido.getLatitudeE6()
				- geoPointTaxi.getLatitudeE6()), Math.abs(geoPointPedido
				.getLongitudeE6() - geoPointTaxi.getLongitudeE6()));

		// The centre is the integer mean of the two points: -23550000 and -23650000 sum to
		// -47200000, which halves to -23600000.
		int Lng_Meio = geoPointPedido.getLongitudeE6()
				+ geoPointTaxi.getLongitudeE6();
		int Lat_Meio = geoPointPedido.getLatitudeE6()
				+ geoPointTaxi.getLatitudeE6();

		Lng_Meio = Lng_Meio / 2;
		Lat_Meio = Lat_Meio / 2;

		geoPointCenter = new GeoPoint(Lat_Meio, Lng_Meio);

		mc.animateTo(geoPointCenter);

		// Clearing before adding keeps a single overlay however often the points are repositioned.
		List<Overlay> listOfOverlays = mapView.getOverlays();

		listOfOverlays.clear();

		listOfOverlays.add(mapOverlay);

		mapView.invalidate();
	}

	// Each draw projects both stored GeoPoints to screen pixels and paints the passenger and taxi
	// bitmaps there, decoding them again on every call.
	class MapOverlay extends Overlay {

		@Override
		public boolean draw(Canvas canvas, MapView mapView, boolean shadow,
				long when) {
			super.draw(canvas, mapView, shadow);

			ondeEstou = new Point();

			mapView.getProjection().toPixels(geoPointPedido, ondeEstou);
			meuTaxi = new Point();
			mapView.getProjection().toPixels(geoPointTaxi, meuTaxi);

			eu = BitmapFactory.decodeResource(getResources(),
					R.drawable.passageiro);

			// Each bitmap is shifted 17 pixels left and 48 or 47 pixels up from its projected
			// point.
			canvas.drawBitmap(eu, ondeEstou.x - 17, ondeEstou.y - 48, null);

			taxi = BitmapFactory.decodeResource(getResources(),
					R.drawable.taxi);

			canvas.drawBitmap(taxi, meuTaxi.x - 17, meuTaxi.y - 47, null);

			return true;

		}

	}

	// Reports that no route is shown on the map.
	protected boolean isRouteDisplayed() {

		return false;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// Polling ends with the screen, however it closes.
		threadLocation.interrupt();
		super.onDestroy();
	}

	// Builds an origin from the unit's position and a destination from the order's origin, then
	// stores the distance and duration texts in fields. The returned Elements is always a new,
	// unfilled object.
	public Elements ConsultarDistancia() {
		Elements element = new Elements();
		WebServiceCliente wsCliente = new WebServiceCliente();

		String origem = ClientSingleton.getInstance()
				.getUnidadePedidoAtual().getUnidade().getLatitude().replace(",", ".")
				+ ","
				+ ClientSingleton.getInstance().getUnidadePedidoAtual()
						.getUnidade().getLongitude().replace(",", ".");
		// "-23,55;-46,63" becomes "-23.55,-46.63": commas turn into dots first, then the semicolon
		// becomes the separator comma.
		String destino = ClientSingleton.getInstance().getPedidoEmAndamento()
				.getOrigem().getLatLngCompleta().replace(",", ".")
				.replace(";", ",");
		
		String modo = "driving";
		String linguagem = "pt-BR";
		String sensor = "true";

		String url = WebServiceURLHelper.getURL(activity,
				WebServiceURLHelper.Methods.DISTANCE_API_URL, origem,
				destino, modo, linguagem, sensor);

		System.out.println("url DISTANCE" + url);
		StringBuilder[] response = wsCliente.get(url);

		// Both texts come from rows[0].elements[0] of the body, from its distance and duration
		// objects.
		if (response[0].toString().equals("200")) {
			this.distanciakm = parser.parse(response[1].toString())
					.getAsJsonObject().get("rows").getAsJsonArray().get(0)
					.getAsJsonObject().get("elements").getAsJsonArray().get(0)
					.getAsJsonObject().get("distance").getAsJsonObject()
					.get("text").getAsString();
			
			
			this.distanciaTempo = parser.parse(response[1].toString())
					.getAsJsonObject().get("rows").getAsJsonArray().get(0)
					.getAsJsonObject().get("elements").getAsJsonArray().get(0)
					.getAsJsonObject().get("duration").getAsJsonObject()
					.get("text").getAsString();

		}

		return element;
	}
}
