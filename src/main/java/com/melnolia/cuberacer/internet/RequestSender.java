/*
 * Performs one HTTP request on a background thread: a GET when no JSON was set, otherwise a
 * form-encoded POST carrying the JSON under jsonObject. Callers call setURL and optionally
 * setJSONObject and setCallback, then execute. The body is collected into requestResult and, back
 * on the UI thread, passed to the callback, or onError(null) on any failure.
 */
package com.melnolia.cuberacer.internet;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSender extends AsyncTask<Void, Void, StringBuffer> {
	
	private final String TAG = "RequestSender";
	private final static int BUFFER_SIZE = 512;

	private JSONObject jsonRequest = null;
	private StringBuffer requestResult = null;
	private String serverUrl = null;
	
	private RequestCallback listener = null;
	
	public RequestSender() {
		requestResult = new StringBuffer();
	}
	
	public void setJSONObject (JSONObject object) {
		jsonRequest = object;
	}
	
	public StringBuffer getResult () {
		return requestResult;		
	}
	
	public void setURL (String url) {
		serverUrl = url;
	}
	
	/**
	 * Only valid after setJSONObject, since it writes into that object.
	 */
	public void addJsonRequestParam (String key, String value) {
		try {
			jsonRequest.put (key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs synchronously, so it must not be called on the UI thread. It returns false for a
	 * missing URL, any non-200 status or an I/O error, and starts a fresh result buffer on each
	 * call.
	 */
	public boolean sendRequest () {
		if (serverUrl == null)
			return false;
		
		requestResult = new StringBuffer();
		HttpURLConnection connexion = null;
		try {
			URL url = new URL (serverUrl);
			connexion = (HttpURLConnection) url.openConnection();
			if (null == jsonRequest) {
				connexion.setRequestMethod("GET");
			}
			else {
				connexion.setRequestMethod("POST");
				connexion.addRequestProperty ("Content-type", "application/x-www-form-urlencoded");
			}
			connexion.addRequestProperty ("Accept", "application/json");
			
			connexion.setConnectTimeout (5000);
			connexion.setDoInput(true);
			
			OutputStreamWriter wr = null;
			if (jsonRequest != null) {
				connexion.setDoOutput(true);
				wr = new OutputStreamWriter(connexion.getOutputStream());
				// The JSON is URL-encoded as UTF-8 so it survives as a single form field.
				wr.write("jsonObject=" + URLEncoder.encode(jsonRequest.toString(), "UTF-8"));
				wr.flush();
			}
			connexion.connect();
			
			Log.d (TAG, "Send to server (not crypted): " + serverUrl);
			Log.d (TAG, "Http answer code: " + connexion.getResponseCode());
			
			// If the server did not answer with HTTP OK
			if (connexion.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			
			InputStreamReader inputSteamReader = new InputStreamReader(connexion.getInputStream());
			
			int numRead;
			int readSize = 0;
			char[] buffer = new char[BUFFER_SIZE];
			// Without a Content-Length header, reading is limited only by this large count or the
			// end of the stream.
			int answerSize = 9999999;
			String contentLength = connexion.getHeaderField("Content-Length");
			if (contentLength != null)
				answerSize = Integer.parseInt(contentLength);
			
			// Stops at end of stream, or once the characters read exceed the announced length.
			do {
				numRead = inputSteamReader.read(buffer);
				if (numRead != -1) {
					readSize += numRead;
					requestResult.append (buffer, 0, numRead);
				}
			}
			while (numRead != -1 && readSize <= answerSize);

			inputSteamReader.close();
			
			if (wr != null) {
				wr.close();
			}

			return true;
		}
	    catch (MalformedURLException e) {
	    	e.printStackTrace();
	    }
	    catch (IOException e) {
	    	e.printStackTrace();
	    }
		finally {
			if (null != connexion)
				connexion.disconnect();
		}
		
		return false;
	}

	
    @Override
    protected StringBuffer doInBackground(Void... unused) {
    	// A null return tells onPostExecute to report an error.
    	if (sendRequest() == true)
    		return requestResult;
    	
      return null;
    }
    
    @Override
    protected void onPostExecute (StringBuffer result) {
    	// With no callback set, the result is dropped.
    	if (listener != null && result != null) {
	    	listener.onRequestFinished(result.toString());
    	} else if (listener != null) {
    		listener.onError(null);
    	}
    }
    
    public void setCallback (RequestCallback _listener) {
    	listener = _listener;
    }
}
