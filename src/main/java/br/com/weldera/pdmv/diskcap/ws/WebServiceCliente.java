/*
 * Sends GET, POST, PUT and DELETE requests through one shared HTTP client and returns each reply
 * as a two-slot StringBuilder array: slot 0 holds the status code as text and slot 1 the response
 * body. Each verb method builds its request, stamps the token header through setHeaders, runs it
 * through HttpClientSingleton and reads the body with toStringBuilder. Exceptions never escape:
 * any failure comes back as status "0" with a network-failure message in place of the body.
 */
package br.com.weldera.pdmv.diskcap.ws;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class WebServiceCliente {

	private static final String TAG = "WebServiceCliente";
	
	/**
	 * Sent as the token header on every request; the no-arg constructor leaves it null.
	 */
	private String token;
	
	public static final String DATE_PARAMETER = "date=";
	public static final String TOKEN_PARAMETER = "token=";
	
	public WebServiceCliente() {
		super();
	}
	
	public WebServiceCliente(String token) {
		this.token = token;
	}
	
	/**
	 * The url must parse as a URI, since a malformed one throws inside the try and comes back as
	 * the "0" failure pair.
	 */
	public StringBuilder[] get(String url) {
		StringBuilder[] result = new StringBuilder[2];
		
		try {
			// Query string may carry credentials, so it is left out of the log
			int query = url == null ? -1 : url.indexOf('?');
			Log.i(TAG, "GET: "+(query < 0 ? url : url.substring(0, query)));
			
			HttpGet httpget = new HttpGet(new URI(url));

			setHeaders(httpget);
			
			HttpResponse response = HttpClientSingleton.getHttpClientInstance().execute(httpget);			
			
            HttpEntity entity = response.getEntity();
            // A response without an entity leaves both slots null, so callers must check for null
            // as well as for status "0".
            if(entity != null)
            {
            	result[0] = new StringBuilder(String.valueOf(response.getStatusLine().getStatusCode()));
            	
                // A Simple JSON Response Read
                InputStream instream = entity.getContent();
                // The stream is closed only after the whole body has been read into the builder.
                result[1] = toStringBuilder(instream);
                
                instream.close();
                
                // logging
                Log.i(TAG, "GET RESPONSE: STATUS CODE: "+result[0]+" | JSON: "+result[1]);
            }
		} catch (Exception e) {
			// Status 0 is never a real HTTP code, so "0" marks that no usable reply arrived,
			// whether the address, the connection or the body read failed.
			Log.e(TAG,"GET FALHA: ", e);
			
			result[0] = new StringBuilder("0");
			result[1] = new StringBuilder("Falha de rede!");
		}

		return result;
	}	
	
	/**
	 * The JSON body goes out as a UTF-8 string, and its JSON content type is set both as a request
	 * header and on the entity itself.
	 */
	public StringBuilder[] post(String url, String json) {
		StringBuilder[] result = new StringBuilder[2];

		try {
			Log.i(TAG, "POST: "+url);
			
			HttpPost httpPost = new HttpPost(new URI(url));

			// Organiza o conteudo
			httpPost.addHeader("Content-Type", "application/json");
			
			setHeaders(httpPost);
			
			StringEntity sEntity = new StringEntity(json, "UTF-8");
			sEntity.setContentType("application/json");
			httpPost.setEntity(sEntity);

			HttpResponse response = HttpClientSingleton.getHttpClientInstance().execute(httpPost);			
			
            HttpEntity entity = response.getEntity();
            if(entity != null)
            {
            	result[0] = new StringBuilder(String.valueOf(response.getStatusLine().getStatusCode()));
            	
                // A Simple JSON Response Read
                InputStream instream = entity.getContent();
                result[1] = toStringBuilder(instream);
                
                instream.close();
                
                // logging
                Log.i(TAG, "POST RESPONSE: STATUS CODE: "+result[0]+" | JSON: "+result[1]);
            }
		} catch (Exception e) {
			Log.e(TAG,"POST FALHA: ", e);
			
			result[0] = new StringBuilder("0");
			result[1] = new StringBuilder("Falha de rede!");
		}

		return result;
	}
	
	/**
	 * Same result contract as post, but here the entity gets no JSON content type and no
	 * Content-Type header is added.
	 */
	public StringBuilder[] put(String url, String json) {
		StringBuilder[] result = new StringBuilder[2];

		try {
			Log.i(TAG, "PUT: "+url);
			
			HttpPut httpPut = new HttpPut(new URI(url));

			setHeaders(httpPut);
			
			StringEntity sEntity = new StringEntity(json, "UTF-8");
			httpPut.setEntity(sEntity);

			HttpResponse response = HttpClientSingleton.getHttpClientInstance().execute(httpPut);			
			
            HttpEntity entity = response.getEntity();
            if(entity != null)
            {
            	result[0] = new StringBuilder(String.valueOf(response.getStatusLine().getStatusCode()));
            	
                // A Simple JSON Response Read
                InputStream instream = entity.getContent();
                result[1] = toStringBuilder(instream);
                
                instream.close();
                
                // logging
                Log.i(TAG, "PUT RESPONSE: STATUS CODE: "+result[0]+" | JSON: "+result[1]);
            }
		} catch (Exception e) {
			Log.e(TAG,"PUT FALHA: ", e);
			
			result[0] = new StringBuilder("0");
			result[1] = new StringBuilder("Falha de rede!");
		}

		return result;
	}
	
	/**
	 * No body is sent; only the token header goes with the request.
	 */
	public StringBuilder[] delete(String url) {
		StringBuilder[] result = new StringBuilder[2];

		try {
			Log.i(TAG, "DELETE: "+url);
			
			HttpDelete httpDelete = new HttpDelete(new URI(url));

			setHeaders(httpDelete);

			HttpResponse response = HttpClientSingleton.getHttpClientInstance().execute(httpDelete);			
			
            HttpEntity entity = response.getEntity();
            if(entity != null)
            {
            	result[0] = new StringBuilder(String.valueOf(response.getStatusLine().getStatusCode()));
            	
                // A Simple JSON Response Read
                InputStream instream = entity.getContent();
                result[1] = toStringBuilder(instream);
                
                instream.close();
                
                // logging
                Log.i(TAG, "DELETE RESPONSE: STATUS CODE: "+result[0]+" | JSON: "+result[1]);
            }
		} catch (Exception e) {
			Log.e(TAG,"DELETE FALHA: ", e);
			
			result[0] = new StringBuilder("0");
			result[1] = new StringBuilder("Falha de rede!");
		}

		return result;
	}
	
	/**
	 * Reads in chunks of up to 2048 chars until read returns -1 at the end of the stream. With no
	 * charset given, the reader decodes with the platform default, and an empty body gives an
	 * empty builder.
	 */
	private StringBuilder toStringBuilder(InputStream is) throws IOException
	{
        // A Simple JSON Response Read, decoded as one stream so that a character split
        // between two reads stays whole
        
        InputStreamReader leitor = new InputStreamReader(is);
        char[] chars = new char[2048];
        StringBuilder sb = new StringBuilder("");
        
        int lidos = 0;
        while((lidos = leitor.read(chars))>0)
            sb.append(chars, 0, lidos);
		return sb;
	}
	
	/**
	 * setHeader replaces any token header already present, so each request carries exactly one
	 * token value.
	 */
	private void setHeaders(HttpUriRequest request) {
		request.setHeader("token", token);
	}
}
