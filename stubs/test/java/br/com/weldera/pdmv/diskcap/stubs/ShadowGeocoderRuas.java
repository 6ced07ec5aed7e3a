// Stand-in for the device's geocoder, registered for every run in robolectric.properties: it
// answers from the streets in stubs/ruas.txt, by name and by the nearest to a point, with the
// address lines that Map reads ("Rua Augusta, 500 - Consolacao" and "Sao Paulo - SP").
package br.com.weldera.pdmv.diskcap.stubs;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class ShadowGeocoderRuas {

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
		String[] maisPerto = null;
		double menor = Double.MAX_VALUE;
		for (String[] rua : ServidorStub.ruas()) {
			double d = Math.hypot(Double.parseDouble(rua[5]) - latitude, Double.parseDouble(rua[6]) - longitude);
			if (d < menor) {
				menor = d;
				maisPerto = rua;
			}
		}
		List<Address> enderecos = new ArrayList<Address>();
		enderecos.add(endereco(maisPerto));
		return enderecos;
	}

	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
		List<Address> enderecos = new ArrayList<Address>();
		String nome = ServidorStub.normalizar(locationName);
		for (String[] rua : ServidorStub.ruas()) {
			String logradouro = ServidorStub.normalizar(rua[0]);
			if (enderecos.size() < maxResults && (nome.contains(logradouro) || logradouro.contains(nome))) {
				enderecos.add(endereco(rua));
			}
		}
		return enderecos;
	}

	private static Address endereco(String[] rua) {
		Address endereco = new Address(Locale.getDefault());
		endereco.setAddressLine(0, rua[0] + ", " + rua[1] + " - " + rua[2]);
		endereco.setAddressLine(1, rua[3] + " - " + rua[4]);
		endereco.setLatitude(Double.parseDouble(rua[5]));
		endereco.setLongitude(Double.parseDouble(rua[6]));
		return endereco;
	}
}
