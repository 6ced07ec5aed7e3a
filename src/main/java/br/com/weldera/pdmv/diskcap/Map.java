/*
 * Shows a map for choosing a location, follows the device position and reverse-geocodes the map
 * centre into a street, a neighbourhood and a municipality. Two location listeners write each new
 * fix into static fields. The first network fix centres the map through posicao(). Map touches,
 * the search field and the confirm button geocode either the map centre or typed text, and
 * confirming hands the resolved address and centre coordinates to the Geo screen and closes this
 * one. A units button clears the overlays and starts a UnidadesService request, and
 * incluirListaPontosMapa draws one pin per unit it receives.
 */
package br.com.weldera.pdmv.diskcap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import br.com.weldera.pdmv.diskcap.adapter.PlacesAutoCompleteAdapter;
import br.com.weldera.pdmv.diskcap.controller.UnidadesService;
import br.com.weldera.pdmv.diskcap.model.Unidade;
import br.com.weldera.pdmv.diskcap.utils.ClientSingleton;
import br.com.weldera.pdmv.diskcap.utils.MyItemizedOverlay;
import br.com.weldera.pdmv.diskcap.utils.Util;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map screen activity; it must extend MapActivity so it can host the MapView and answer
 * isRouteDisplayed.
 */
public class Map extends MapActivity {
	
	/**
	 * Point last centred by posicao() or the units button, in microdegrees (degrees times 1E6,
	 * truncated to int).
	 */
	GeoPoint g;
    MapView m;
    /**
     * Holds only the overlay of the most recently added pin, because incluirPonto creates a new
     * overlay for every point.
     */
    MyItemizedOverlay itemizedOverlay;
	/**
	 * Set to the map's overlay list only by limparPontosMapa; onCreate fills a local list of the
	 * same name instead, so incluirPonto relies on limparPontosMapa having run first.
	 */
	List<Overlay> listsOverlay;
    MapController mc;
    private View panel;
    /**
     * Street part of the confirmed address; it stays in the field between confirm clicks, as do
     * municipality and neighbourhood.
     */
    public String txtOrigem = null;
    public String txtMunicipio = null;
    public String txtBairro = null;
    /**
     * Holds the VOLTAR extra; the value "back" makes the back key reopen
     * AcompanhamentoListActivity.
     */
    public String voltar = null;
    private Activity activity;
    public LinearLayout ajuda;
    AutoCompleteTextView loc;
 
    /**
     * Static and shared by all instances: last fix in degrees, accuracy, and speed converted to
     * km/h, written by both listeners.
     */
    public static double latitude;
	public static double longitude;
	public static double precisao;
	public static double velocidade;
	final Context contexto=this; 
	/**
	 * Checked by the confirm, geocode and position handlers, and each handler sets it back to true
	 * when it finishes.
	 */
	private boolean podeclicar = true;
	/**
	 * Lets only the first network fix recentre the map, so later fixes do not pull the view away
	 * from where the user panned.
	 */
	private boolean umaVez = true;
	/**
	 * Used only for forward geocoding of typed text; reverse lookups build their own Geocoder with
	 * the default locale.
	 */
	Geocoder geocoder = null;
    
    /**
     * Consumes home, call and power without action; back has its own navigation; other keys reach
     * super, but its result is dropped and false is returned.
     */
    @Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
	
	// As teclas power, home e ligar sao consumidas sem acao
	if (keyCode == KeyEvent.KEYCODE_HOME) {
		return true;
	} else if (keyCode == KeyEvent.KEYCODE_BACK) {
		// Back first closes the search panel if it is open, and only a second press leaves the
		// screen.
		if(panel.getVisibility() == View.VISIBLE){
    		panel.setVisibility(View.GONE);
    	}else{
	   if("back".equals(voltar)){
		   Intent iList = new Intent(contexto, AcompanhamentoListActivity.class);
			startActivity(iList);
	        finish();
	   }else{
			// With always-connected on, the stored credentials are kept and the screen just
			// closes; otherwise they are blanked and the login screen opens.
			if(ClientSingleton.getInstance().isSempreConectado()){
				finish();
			}else{
				Util.setPreference(this, "usuario", "");
				Util.setPreference(this, "chave", "");
				Intent iLogin = new Intent(contexto, LoginActivity.class);
				startActivity(iLogin);
				finish();
			}
	   }
    }
		return true;
	}
	else if (keyCode == KeyEvent.KEYCODE_CALL) {
   return true;
	}else if(keyCode == KeyEvent.KEYCODE_POWER){
		return true;

	}
   else
	{
	super.onKeyDown(keyCode, event);
	}
	return false;
}
    
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates R.menu.menu; returning true makes the menu appear.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }
    
    /** Called when an options item is clicked */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	
        // Handle item selection
        switch (item.getItemId()) {
            // Log-out item: both branches blank the stored user and key, and only the
            // always-connected branch also turns that setting off and opens login.
            case R.id.icontext:
            
            if(ClientSingleton.getInstance().isSempreConectado()){
			ClientSingleton.getInstance().setSempreConectado(false);
			Util.setPreference(this, "sempreConectado", false);
			Util.setPreference(this, "usuario", "");
			Util.setPreference(this, "chave", "");
			Intent iLogin = new Intent(contexto, LoginActivity.class);
			startActivity(iLogin);
			finish();
            }else{
			Util.setPreference(this, "usuario", "");
			Util.setPreference(this, "chave", "");
			finish();	
            }
            return true;

		default:
			break;
        }
        return true;

    }
    
    
    
    /**
     * Centres the map on the last fix at zoom 17 and writes the street of the nearest address into
     * the location field. Example: latitude -23.5 becomes -23500000 microdegrees, and dividing by
     * 1E6 gives -23.5 back for the lookup.
     */
    public void posicao() {
        //inicia a partir do endereço atual do celular
    	g = new GeoPoint((int)(latitude*1E6), (int)(longitude*1E6));
        mc.setZoom(17);
        mc.animateTo(g);

        String add = "";
        Geocoder geoCoder = new Geocoder(
            getBaseContext(), Locale.getDefault()); 
        try {
            List <Address> addresses = geoCoder.getFromLocation(
                g.getLatitudeE6()  / 1E6, 
                g.getLongitudeE6() / 1E6, 1);
            
            // With no address found, add stays "" and the field is cleared, since splitting ""
            // gives [""].
            if (addresses.size() > 0) 
            {
                   add =addresses.get(0).getAddressLine(0)+"\n"+addresses.get(0).getAddressLine(1);
            }
                   EditText loc = (EditText)findViewById(R.id.location);
                   // Example: "Rua A, 100 - Centro" splits on the comma into "Rua A"; text without
                   // a comma is cut at the first " - " instead.
                   if(add.contains(",")){
                       loc.setText(add.split(",")[0]);
                   }else{
                	   loc.setText(add.split(" - ")[0]);   
                   }
        }catch (IOException e) {        
            // A geocoder I/O failure leaves the field untouched and shows the failure toast.
            e.printStackTrace();
    		Toast.makeText(getBaseContext(), R.string.falha, Toast.LENGTH_SHORT).show();
        }
    }
    
    
    
    /**
     * Required by MapActivity; false because this screen draws no route.
     */
    protected boolean isRouteDisplayed() {
	return false;
	}

	@Override
	protected void onDestroy() {
		// The location listeners asked for in onCreate stop with the screen.
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationManager.removeUpdates(locationListener);
		locationManager.removeUpdates(locationGps);
		super.onDestroy();
	}
	
    	
	/**
	 * Builds the map, overlay, panels and buttons, then requests updates from both providers; a
	 * listener can call posicao(), so the controller and views must exist before the requests at
	 * the end.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);
        
        activity = this;
        geocoder = new Geocoder(this);
    	
    	m = (MapView)findViewById(R.id.Origem_mapView);

        mc = m.getController();
        mc.setZoom(17); //tamanho certo!
         
        MapOverlay mapOverlay = new MapOverlay(); 
        // Local list, separate from the listsOverlay field; clearing it removes any earlier
        // overlays before the touch overlay is added.
        List<Overlay> listsOverlay = m.getOverlays();
        listsOverlay.clear();
        // MapOverlay is the only overlay at start and receives the map's touch events.
        listsOverlay.add(mapOverlay);
        m.invalidate();

        
        panel = findViewById(R.id.Origem_Layout_Edit);
        Button geoBtn = (Button) findViewById(R.id.geocodeBtn);
        Button posicaoB = (Button)findViewById(R.id.Origem_button_posicao); 
        Button confirmaB = (Button)findViewById(R.id.Origem_button_confirma);
        LinearLayout posicaoL = (LinearLayout)findViewById(R.id.Origem_layout_posicao);
        ajuda = (LinearLayout)findViewById(R.id.Origem_layout_Ajuda);
        String locationProvider = LocationManager.NETWORK_PROVIDER;
        String locationProviderGps = LocationManager.GPS_PROVIDER;
		// Obtain the location manager
		LocationManager locationManager = (LocationManager) 
		getSystemService(Context.LOCATION_SERVICE);
		Button btnPesquisar = (Button) findViewById(R.id.Origem_Botao_Edit);
		Button btnCarros = (Button) findViewById(R.id.Origem_Botao_VTR);
		
		
		loc = (AutoCompleteTextView)findViewById(R.id.location);
        loc.setAdapter(new PlacesAutoCompleteAdapter(this, R.layout.list_item));
		
		
		try{
			// getStringExtra gives null when the extra is absent, and null is treated the same as
			// "notback" by the back key.
			voltar = getIntent().getStringExtra("VOLTAR");
		}catch(Exception e){
			voltar = "notback";
		}
		
		// Zero minimum time and distance ask each provider for every update it produces.
		locationManager.requestLocationUpdates(locationProvider, 0, 0, locationListener);
		locationManager.requestLocationUpdates(locationProviderGps, 0, 0, locationGps);

		
		//Confirmar os dados da localização do mapa
	     confirmaB.setOnClickListener(new View.OnClickListener() {
	            // Reverse-geocodes the current map centre and opens Geo with street,
	            // neighbourhood, municipality and coordinates; if no street is known, it shows the
	            // failure toast instead.
	            public void onClick(View view) { 

	            	
	                //Esconde o layout
	               panel.setVisibility(View.GONE);
	               ajuda.setVisibility(View.GONE);
	               
	               if(podeclicar){
		                	Geocoder geoCoder = new Geocoder(
		             	            getBaseContext(), Locale.getDefault()); 
		             	       
		             	     // Local point that hides the field g; it is also the source of the
		             	     // LAT and LONG extras.
		             	     GeoPoint g = m.getMapCenter();
		             	    
		             	    try {
		             	        List <Address> addresses = geoCoder.getFromLocation(
		             	            g.getLatitudeE6()  / 1E6, 
		             	            g.getLongitudeE6() / 1E6, 1);
		             	       
		             	        String str = "";
		             	        String bairro = "";
		             	       
		             	        if (addresses.size() > 0) 
		             	        {
		             	        	str = addresses.get(0).getAddressLine(0);
		             	        	// The neighbourhood line is read only when the address has a
		             	        	// second line, so one-line results leave bairro as "".
		             	        	bairro = addresses.get(0).getMaxAddressLineIndex() > 0 ? addresses.get(0).getAddressLine(1) : "";
		             	           
		             	        }
		             	       // Example: "Centro-SP" gives municipality "Centro"; an empty bairro
		             	       // gives [""], so muni[0] exists.
		             	       String[] muni = bairro.split("-");
		             	       
		             	       txtMunicipio = muni[0];
		             	       
		             	       // Example: "Rua A, 100 - Centro" gives street "Rua A", rua[1] " 100
		             	       // - Centro", and neighbourhood "Centro"; when a part is missing,
		             	       // the index error becomes the not-found string.
		             	       if(str.contains(",")){
		             	    	   String[] rua = str.split(",");
		             	    	   txtOrigem = rua[0];
		             	    	   String[] bairroN = rua[1].split(" - ");
		             	    	   try{
		             	    		   txtBairro = bairroN[1];
		             	    	   }catch(Exception e){
		             	    		   txtBairro = getString(R.string.naoencontrado);
		             	    	   }
		             	        
		             	       }else {
		             	    	  String[] rua = str.split(" - ");
		             	    	  txtOrigem = rua[0];
		             	    	  try{
		             	    		  txtBairro = rua[1];
		             	    	  }catch(Exception e){
		             	    		  txtBairro = getString(R.string.naoencontrado);
		             	    	  }
		             	    	   
		             	       }
		             	       
		             	    }catch (IOException e) {        
		             	        e.printStackTrace();
		             			Toast.makeText(getBaseContext(), R.string.falha, Toast.LENGTH_SHORT).show();
		             	        
		             	    }   
			                	
		             	    // Geo is opened only with a non-empty street; the screen then
		             	    // finishes, so back does not return here.
		             	    if(txtOrigem != null && !txtOrigem.equals("")){
		                	//Chama a tela de monta o geo
		                	Intent it = new Intent(contexto, Geo.class);
		                	it.putExtra("ORIGEM", txtOrigem);
		                	it.putExtra("BAIRRO", txtBairro);
		                	it.putExtra("MUNICIPIO", txtMunicipio);
		                	// Coordinates go to Geo as decimal-degree strings, for example
		                	// "-23.5".
		                	it.putExtra("LAT", String.valueOf(g.getLatitudeE6() / 1E6));
		                	it.putExtra("LONG", String.valueOf(g.getLongitudeE6()  / 1E6));
		                    startActivity(it);
		                    finish();
		             	    }else{
		             			Toast.makeText(getBaseContext(), R.string.falha, Toast.LENGTH_SHORT).show();
		             	    }
	               }
	               podeclicar = true;
	            }
	        });
		
		
		
		//botão posicao e layout
		     posicaoB.setOnClickListener(new View.OnClickListener() {	            
	        	    public void onClick(View view) { 	            	   
	        	    	// Both the position button and its surrounding layout run the same
	        	    	// recentring.
	        	    	posicionameto();
	        	    	}
	        	    });
		     
		     posicaoL.setOnClickListener(new View.OnClickListener() {	            
		        	    public void onClick(View view) { 	            	   
		        	    	posicionameto();
		        	    	}
		        	    });
		     
		     
		   //botão de pesquisar
				btnPesquisar.setOnClickListener(new View.OnClickListener() {	            
		        	    public void onClick(View view) { 	            	   
		        	    	pesquisar();
		        	    	}
		        	    });
				
			//botão de unidades
				btnCarros.setOnClickListener(new View.OnClickListener() {	            
		        	    public void onClick(View v) { 
						    // Clears old pins and overlays before requesting units, so repeated
						    // clicks do not stack pins.
						    limparPontosMapa();
							
							// The request is made with the stored user name, or "" when none is
							// stored.
							UnidadesService us = new UnidadesService(activity, Util.getPreference(activity, "usuario", ""));
							us.executeService();
		            		
		        	    	 // Recentres on the last fix at zoom 16, one step wider than
		        	    	 // posicao().
		        	    	 g = new GeoPoint((int)(latitude*1E6), (int)(longitude*1E6));
		                	mc.setZoom(16);
		                	mc.animateTo(g);
		               	
		        	    	
		        	    }
		        	    });
				
				geoBtn.setOnClickListener(new View.OnClickListener() {	            
		        	    public void onClick(View view) { 
		        	    	ajuda.setVisibility(View.GONE);
		        	    	// Hides the keyboard, then forward-geocodes the typed text and centres
		        	    	// on the first of up to five matches.
		        	    	if(podeclicar){
		        	    	try{  
			        	    		InputMethodManager imm = (InputMethodManager)getSystemService(
				        		      Context.INPUT_METHOD_SERVICE);
				        			imm.hideSoftInputFromWindow(loc.getWindowToken(), 0);

			        	    String address = loc.getText().toString();

			        	    List<Address> addressList = geocoder.getFromLocationName(address, 5);
			        	    if (addressList != null && addressList.size() > 0) {
			        	    	// Local ints that hide the static latitude and longitude; they
			        	    	// hold microdegrees.
			        	    	int latitude = (int)(addressList.get(0).getLatitude()*1E6);
							    int longitude = (int)(addressList.get(0).getLongitude()*1E6);

							    GeoPoint pt = new GeoPoint(latitude, longitude);
							    m.getController().setCenter(pt);
							    mc.setZoom(17);
			        	    } 
		        	    }catch(IOException e){
		        	    	// A geocoder I/O failure leaves the map where it is, with no toast.
		        	    	e.printStackTrace();
		        	    }
		        	    }
		        	    podeclicar = true;
		        	    }
		        	    });

    }
    
    
    
    /**
     * Shows the search panel with the platform slide-in-left animation.
     */
    private void showPanel() {
		Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
	    panel.setVisibility(View.VISIBLE);
	    panel.startAnimation(anim);
		
	}
    
    /**
     * Closes the panel and the help layout, then recentres on the device position.
     */
    private void posicionameto(){
    	panel.setVisibility(View.GONE);
    	ajuda.setVisibility(View.GONE);
    	if(podeclicar){
    		posicao();
    	}
    	podeclicar = true;
    }
    
    private void pesquisar(){
    	// Opens the panel only when it is gone, so a second click does not restart the animation.
    	if (panel.getVisibility() == View.GONE) {
			showPanel();
		}
    }
    
    /**
     * The balloons are cleared first, while the list still holds the old overlays; then the field
     * takes the map's live overlay list and empties it.
     */
    private void limparPontosMapa(){
    	if(itemizedOverlay != null){
			itemizedOverlay.limparBalloons(listsOverlay);
		}
    	
    	listsOverlay = m.getOverlays();
    	listsOverlay.clear();
    }
    
    /**
     * Same centring as the units button, used after pins are added.
     */
    private void centralizarMapaOndeEstou(){
    	GeoPoint g = new GeoPoint((int)(latitude*1E6), (int)(longitude*1E6));
		mc.setZoom(16);
		mc.animateTo(g);
    }
    
    /**
     * Adds one pin per unit in list order, then recentres on the device; an empty list only
     * recentres.
     */
    public void incluirListaPontosMapa(List<Unidade> listVTR){
    	for(int i = 0;i < listVTR.size();i++){
    		Unidade vtr = listVTR.get(i);
    		incluirPonto(vtr);
    	}
    	centralizarMapaOndeEstou();
		
    }
    
    private void incluirPonto(Unidade vtr){
    	
    		// Unit coordinates are decimal strings; a non-numeric value throws
    		// NumberFormatException and no pin is added for that unit.
    		double lat = Double.parseDouble(vtr.getLatitude());
    		double lon = Double.parseDouble(vtr.getLongitude());
    		
    		GeoPoint point = new GeoPoint((int)(lat* 1E6),(int)(lon*1E6));
    		OverlayItem overlayitem = new OverlayItem(point, getString(R.string.app_name), "");

    		// Each pin gets its own overlay with the pinlivre icon, which is why itemizedOverlay
    		// ends up pointing only at the last one.
    		itemizedOverlay = new MyItemizedOverlay(getResources().getDrawable(R.drawable.pinlivre), m);
    		itemizedOverlay.addOverlay(overlayitem);
    		listsOverlay.add(itemizedOverlay);
    	
    }

    
    //funções usadas para editar o endereço
    private static final String LOG_TAG = null;
	 
	/**
	 * Together these parts build the endpoint base/autocomplete/json.
	 */
	private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
	private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
	private static final String OUT_JSON = "/json";
	 
	private static final String API_KEY = "YOUR_API_KEY";
	 
	/**
	 * Blocking HTTP call to the Places autocomplete service for addresses in Brazil, returning the
	 * prediction descriptions. It returns null if connecting fails. It can also return null, or
	 * the entries parsed so far, when the JSON cannot be parsed. Because it does network I/O,
	 * Android requires callers to run it off the main thread.
	 */
	public static ArrayList<String> autocomplete(String input) {
	    ArrayList<String> resultList = null;
	 
	    HttpURLConnection conn = null;
	    StringBuilder jsonResults = new StringBuilder();
	    try {
	        StringBuilder sb = new StringBuilder(PLACES_API_BASE + TYPE_AUTOCOMPLETE + OUT_JSON);
	        sb.append("?sensor=false&key=" + API_KEY);
	        sb.append("&components=country:br");
	        // The input is UTF-8 URL-encoded, so for example "Rua A" is sent as "Rua+A".
	        sb.append("&input=" + URLEncoder.encode(input, "utf8"));
	 
	        URL url = new URL(sb.toString());
	        conn = (HttpURLConnection) url.openConnection();
	        InputStreamReader in = new InputStreamReader(conn.getInputStream());
	 
	        // Load the results into a StringBuilder
	        int read;
	        // Reads the response in chunks of up to 1024 chars until read returns -1.
	        char[] buff = new char[1024];
	        while ((read = in.read(buff)) != -1) {
	            jsonResults.append(buff, 0, read);
	        }
	    } catch (MalformedURLException e) {
	        Log.e(LOG_TAG, "Error processing Places API URL", e);
	        return resultList;
	    } catch (IOException e) {
	        Log.e(LOG_TAG, "Error connecting to Places API", e);
	        return resultList;
	    } finally {
	        if (conn != null) {
	            // The connection is closed in finally, on success and on failure alike.
	            conn.disconnect();
	        }
	    }
	 
	    try {
	        // Create a JSON object hierarchy from the results
	        JSONObject jsonObj = new JSONObject(jsonResults.toString());
	        // A response without "predictions" throws JSONException here and leaves resultList
	        // null.
	        JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");
	 
	        // Extract the Place descriptions from the results
	        resultList = new ArrayList<String>(predsJsonArray.length());
	        for (int i = 0; i < predsJsonArray.length(); i++) {
	            // Keeps only each prediction's "description" text, in response order.
	            resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
	            System.out.println(jsonResults.toString());
	        }
	    } catch (JSONException e) {
	        Log.e(LOG_TAG, "Cannot process JSON results", e);
	    }

	    return resultList;
	} 
    
    
	// Ouvidor de localizacao
			LocationListener locationListener = new LocationListener(){
				// Identifica a alteracao de status
				public void onStatusChanged(String provider, int status, Bundle extras) {}
				// Usuario habilitou o GPS
			    public void onProviderEnabled(String provider) {}
			    // Usuario desabilitou o GPS
				public void onProviderDisabled(String provider) {}
				// Identifica alteracao na Localizacao
				public void onLocationChanged(Location location) {
						

					// Network listener: stores the fix and recentres the map only on the first
					// update after creation.
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					precisao = location.getAccuracy();
					// Location speed is in m/s; times 3.6 gives km/h, so 10 m/s becomes 36 km/h.
					velocidade = location.getSpeed() * 3.6;
					
					if(umaVez){ 
						posicao();
						umaVez = false;
					}
					
				}
			};
			
			/**
			 * GPS listener: updates the same static fields but never recentres, so whichever
			 * provider reported last wins.
			 */
			LocationListener locationGps = new LocationListener(){
				// Identifica a alteracao de status
				public void onStatusChanged(String provider, int status, Bundle extras) {}
				// Usuario habilitou o GPS
			    public void onProviderEnabled(String provider) {}
			    // Usuario desabilitou o GPS
				public void onProviderDisabled(String provider) {
				
				}
			
				// Identifica alteracao na Localizacao
				public void onLocationChanged(Location location) {
						

					latitude = location.getLatitude();
					longitude = location.getLongitude();
					precisao = location.getAccuracy();
					velocidade = location.getSpeed() * 3.6;
						
					
					
				}
			};

   //função para ouvir os eventos do mapa
    class MapOverlay extends Overlay
    {
 
        @Override
        public boolean draw(Canvas canvas, MapView mapView, 
        boolean shadow, long when) 
        {
            // Draws nothing of its own beyond the base overlay.
            super.draw(canvas, mapView, shadow);                   
                              
         return true;
        }
        
        
         
        /**
         * A touch while help is shown first recentres and hides the help. On finger lift it closes
         * the panel and writes the street at the map centre into the search field. Returning false
         * for other actions lets the map keep panning.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event, MapView mapView) 
        {
        	 // Looked up again on each touch; it is the same view the ajuda field holds.
        	 LinearLayout layout = (LinearLayout)findViewById(R.id.Origem_layout_Ajuda);
        	 // While the help layout shows, a touch first centers
        	 // the map on the current position and hides the help.
        	 if(layout.getVisibility() == View.VISIBLE){
        		 posicao();
        		 layout.setVisibility(View.GONE);
        		 podeclicar = true;
        	 }
            //--when user lifts his finger--
            if (event.getAction() == MotionEvent.ACTION_UP) {             
            	panel.setVisibility(View.GONE);
            	Geocoder geoCoder = new Geocoder(
            			getBaseContext(), Locale.getDefault()); 

            	// Uses the centre after the user's drag, so the field reflects the point under the
            	// map's middle.
            	GeoPoint g = m.getMapCenter();
		                     
            	try {
            		List <Address> addresses = geoCoder.getFromLocation(
            				g.getLatitudeE6()  / 1E6, 
            				g.getLongitudeE6() / 1E6, 1);
		                         
            		String add = "";
            		if (addresses.size() > 0) 
            		{
		                     	          
            			// Joins the first two address lines; the street is then cut as in
            			// posicao(), and no result clears the field.
            			add =addresses.get(0).getAddressLine(0)+"\n"+addresses.get(0).getAddressLine(1);
            		}
            			EditText loc = (EditText)findViewById(R.id.location);
            			if(add.contains(",")){
            				loc.setText(add.split(",")[0]);
            			}else{
            				loc.setText(add.split(" - ")[0]);   
            			}
            	}catch (IOException e) {        
            		e.printStackTrace();
            		Toast.makeText(getBaseContext(), R.string.falha, Toast.LENGTH_SHORT).show();
		                     
            	}                   
            	return true;
            }
            else                
            	return false;
         
        }
    }
  
    
   
    
    
}
