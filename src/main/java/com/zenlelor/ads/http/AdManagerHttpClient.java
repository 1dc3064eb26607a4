/*
 * Performs blocking HTTP GET requests through one lazily created shared client and returns the
 * response body as a string, or null on failure. makeHttpRequest is synchronized, so calls run one
 * at a time and the connection field belongs to the current request.
 */
package com.zenlelor.ads.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AdManagerHttpClient {
	
	private static AdManagerHttpClient sharedInstance = null;
	
	static String API_CALL_GET_DATA = null;
	
	/**
	 * Milliseconds, used for both the connect and read timeouts.
	 */
	static final int CONNECTION_TIMEOUT = 20000;
	
	HttpURLConnection m_connection = null;
	
	private AdManagerHttpClient(){
		
	}

	public static synchronized AdManagerHttpClient getInstance(){
	
		if(sharedInstance == null){
			
			sharedInstance = new AdManagerHttpClient();
		}
		
		return sharedInstance;
	}
	
	public synchronized String makeHttpRequest(String url){
		
		String response = null;
		

		
		BufferedReader reader = null;
		
		try {
			
			// A malformed URL or any I/O failure yields null instead of an exception. I/O failures
			// include timeouts and HTTP error statuses, for which getInputStream throws.
			URL urlObj = new URL(url);
			
			m_connection = (HttpURLConnection) urlObj.openConnection();
			
			m_connection.setUseCaches(false);
			m_connection.setConnectTimeout(CONNECTION_TIMEOUT);
			m_connection.setRequestProperty("connection", "close");
			m_connection.setReadTimeout(CONNECTION_TIMEOUT);
			m_connection.setRequestMethod("GET");
			m_connection.setDoOutput(false);
			
			reader = new BufferedReader(new InputStreamReader(m_connection.getInputStream()));
			
			StringBuilder sb = new StringBuilder();
			String line = null;
			
			// readLine strips line terminators and they are not re-added, so a body "a\nb" comes
			// back as "ab".
			while((line = reader.readLine()) != null){
				
				sb.append(line);
			}
			
			response = sb.toString();
		}
		catch (MalformedURLException e) {
			
			e.printStackTrace();
			response = null;
		} 
		catch (IOException e) {
			
			e.printStackTrace();
			
			response = null;
		}
		finally{
			
			// Clean up the input/output streams and connections
			
			if(m_connection != null)
				m_connection.disconnect();
			
			try{
				
				if(reader != null)
					reader.close();
			}
			catch(IOException e){
				
				e.printStackTrace();	
			}
		}

		return response;
	}
}
