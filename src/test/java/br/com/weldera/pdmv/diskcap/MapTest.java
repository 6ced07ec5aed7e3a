/*
 * Robolectric tests of the pickup screen. Before each test a client is registered and logged in,
 * the screen is built through setup, and a simulated network fix near Rua Augusta is fed in.
 * Idling the main looper then lets the screen handle that fix. The tests check the address text,
 * the map centre in microdegrees, the extras sent to Geo, the address suggestions and the taxi
 * pins with their balloon. One test swaps the device geocoder for a shadow.
 */
package br.com.weldera.pdmv.diskcap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import br.com.weldera.pdmv.diskcap.adapter.PlacesAutoCompleteAdapter;
import br.com.weldera.pdmv.diskcap.stubs.ServidorStub;
import br.com.weldera.pdmv.diskcap.utils.BalloonOverlayView;
import br.com.weldera.pdmv.diskcap.utils.MyItemizedOverlay;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Picking the pickup point and showing the free taxis.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

	/**
	 * Kept so a test can take the activity on to destroy.
	 */
	private ActivityController<Map> controle;
	private Map map;
	private MapView mapa;

	@Before
	public void abrir() throws Exception {
		Apoio.servidor();
		Apoio.logado();
		controle = Robolectric.buildActivity(Map.class).setup();
		map = controle.get();
		mapa = (MapView) map.findViewById(R.id.Origem_mapView);
		// The device's fix, near Rua Augusta.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(-23.5536);
		fix.setLongitude(-46.6544);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Runs the looper's pending work, so the fix has been handled before any test starts.
		Apoio.ocioso();
	}

	private String local() {
		return ((TextView) map.findViewById(R.id.location)).getText().toString();
	}

	private void tocar(int acao, int x, int y) {
		// Down and event times are zero and there are no meta keys; x and y are pixels in the map
		// view.
		mapa.onTouchEvent(MotionEvent.obtain(0, 0, acao, x, y, 0));
	}

	@Test
	public void localizacaoCentraOMapaEPreencheOEndereco() {
		assertEquals("Rua Augusta", local());
		// -23.5536 × 1E6 = -23553600, so the map is centred exactly on the fix.
		assertEquals(-23553600, mapa.getMapCenter().getLatitudeE6());
		controle.destroy();
		// After destroy, no location listener is left registered.
		assertTrue(shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
	}

	/** The device's geocoder giving one address line, or failing while falhar is set. */
	@Implements(Geocoder.class)
	public static class GeocoderDeUmaLinha {
		/**
		 * Static, so it outlives a single test; each test that uses the shadow sets it first.
		 */
		static boolean falhar;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
			if (falhar) {
				throw new IOException("sem serviço");
			}
			Address endereco = new Address(Locale.getDefault());
			// One line holds street, number and district. The test expects "Rua Augusta" as ORIGEM
			// and "Consolacao" as BAIRRO taken from it.
			endereco.setAddressLine(0, "Rua Augusta, 500 - Consolacao");
			return Collections.singletonList(endereco);
		}
	}

	@Test
	@Config(shadows = GeocoderDeUmaLinha.class)
	public void confirmarComEnderecoDeUmaLinhaOuSemGeocoder() {
		GeocoderDeUmaLinha.falhar = false;
		map.findViewById(R.id.Origem_button_confirma).performClick();
		Intent geo = shadowOf(map).getNextStartedActivity();
		assertEquals("Rua Augusta", geo.getStringExtra("ORIGEM"));
		assertEquals("Consolacao", geo.getStringExtra("BAIRRO"));

		GeocoderDeUmaLinha.falhar = true;
		Map outro = Robolectric.setupActivity(Map.class);
		outro.findViewById(R.id.Origem_button_confirma).performClick();
		// With the geocoder throwing, confirming starts nothing and shows the falha toast.
		assertNull(shadowOf(outro).getNextStartedActivity());
		assertEquals(outro.getString(R.string.falha), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buscaSugereEnderecosEGeocodifica() throws Exception {
		map.findViewById(R.id.Origem_Botao_Edit).performClick();
		// The edit button shows the search layout.
		assertEquals(View.VISIBLE, map.findViewById(R.id.Origem_Layout_Edit).getVisibility());
		AutoCompleteTextView campo = (AutoCompleteTextView) map.findViewById(R.id.location);
		final PlacesAutoCompleteAdapter sugestoes = (PlacesAutoCompleteAdapter) campo.getAdapter();
		sugestoes.getFilter().filter("paulista");
		// A Filter publishes its results through the main looper, so the test polls until the
		// adapter has items.
		Apoio.esperar(() -> sugestoes.getCount() > 0);
		assertEquals("Avenida Paulista - Bela Vista, Sao Paulo - SP", sugestoes.getItem(0));

		campo.setText(sugestoes.getItem(0));
		map.findViewById(R.id.geocodeBtn).performClick();
		// The geocode button centres the map on the chosen address: -23.565 and -46.652 degrees
		// give these microdegree values.
		assertEquals(-23565000, mapa.getMapCenter().getLatitudeE6());
		assertEquals(-46652000, mapa.getMapCenter().getLongitudeE6());
	}

	@Test
	public void toqueNoMapaPreencheEConfirmarAbreGeo() {
		((TextView) map.findViewById(R.id.location)).setText("");
		map.findViewById(R.id.Origem_button_posicao).performClick();
		assertEquals("Rua Augusta", local());
		// The position button goes back to the fix's street and hides the help layout.
		assertEquals(View.GONE, map.findViewById(R.id.Origem_layout_Ajuda).getVisibility());

		// A drag 1000 px right and 400 px up keeps the point under the finger: the centre goes
		// west and south, and the lifted finger reads the street nearest to it.
		tocar(MotionEvent.ACTION_DOWN, 100, 600);
		tocar(MotionEvent.ACTION_MOVE, 600, 400);
		tocar(MotionEvent.ACTION_MOVE, 1100, 200);
		tocar(MotionEvent.ACTION_UP, 1100, 200);
		// From the fix (-23553600, -46654400) the centre moved 4292 south and 10729 west. That is
		// about 10.73 microdegrees per pixel for both the 400 px and the 1000 px of the drag.
		assertEquals(-23557892, mapa.getMapCenter().getLatitudeE6());
		assertEquals(-46665129, mapa.getMapCenter().getLongitudeE6());
		assertEquals("Rua Oscar Freire", local());

		map.findViewById(R.id.Origem_button_confirma).performClick();
		Intent geo = shadowOf(map).getNextStartedActivity();
		assertEquals(Geo.class.getName(), geo.getComponent().getClassName());
		assertEquals("Rua Oscar Freire", geo.getStringExtra("ORIGEM"));
		assertEquals("Jardins", geo.getStringExtra("BAIRRO"));
		// The trailing space is part of the value the screen sends.
		assertEquals("Sao Paulo ", geo.getStringExtra("MUNICIPIO"));
		// LAT and LONG are the centre's microdegrees divided by 1E6, e.g. -23557892 gives
		// "-23.557892".
		assertEquals("-23.557892", geo.getStringExtra("LAT"));
		assertEquals("-46.665129", geo.getStringExtra("LONG"));
	}

	@Test
	public void taxisLivresViramPinosComBalao() throws Exception {
		map.findViewById(R.id.Origem_Botao_VTR).performClick();
		// The taxi button fills the map's overlays in the background, so the test waits for the
		// first overlay.
		Apoio.esperar(() -> !mapa.getOverlays().isEmpty());
		assertTrue(mapa.getOverlays().get(0) instanceof MyItemizedOverlay);

		BalloonOverlayView<?> balao = null;
		// In each row, fields 3 and 4 are latitude and longitude in degrees, turned into the
		// microdegrees GeoPoint takes.
		for (String[] taxi : ServidorStub.ler("stubs/unidades.txt")) {
			Point p = mapa.getProjection().toPixels(new GeoPoint((int) (Double.parseDouble(taxi[3]) * 1E6),
					(int) (Double.parseDouble(taxi[4]) * 1E6)), null);
			// Each taxi's pin is tapped in turn, 3 px above its point, until one tap has added a
			// balloon to the map.
			tocar(MotionEvent.ACTION_UP, p.x, p.y - 3);
			for (int i = 0; i < mapa.getChildCount(); i++) {
				if (mapa.getChildAt(i) instanceof BalloonOverlayView) {
					balao = (BalloonOverlayView<?>) mapa.getChildAt(i);
				}
			}
			if (balao != null) {
				break;
			}
		}
		assertNotNull(balao);
		// The balloon's title is the app name.
		assertEquals(map.getString(R.string.app_name), ((TextView) balao.findViewById(R.id.balloon_item_title)).getText().toString());

		mapa.getController().setCenter(new GeoPoint(0, 0));
		balao.findViewById(R.id.balloon_close).performClick();
		// With the centre moved to (0, 0), closing the balloon puts it back on the fix's latitude.
		assertEquals(-23553600, mapa.getMapCenter().getLatitudeE6());
	}
}
