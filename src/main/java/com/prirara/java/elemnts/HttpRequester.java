package com.prirara.java.elemnts;

import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.http.client.MgHttpException;
import com.torrazo.util.MsgInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpRequester
{
	HttpResponse httpResponse = null;
	HttpClient httpclient = null;
	public byte[] responseBody;
	
	/** Reads the whole stream into responseBody
	 * @param in - the stream to read
	 */
	private void ReadResponseBody(InputStream in) throws IOException
	{
		// Reads until read() returns -1. An IOException is passed on and responseBody is left as it
		// was, so a body cut short is never taken for the whole answer.
        final ByteArrayOutputStream ret = new ByteArrayOutputStream();
         
        final byte[] buffer = new byte[2048];
        try {
        	while(true)
        	{
        		int count;
				count = in.read(buffer);
				if(count <= 0)
				{
					in.close();
					break;
				}
				ret.write(buffer, 0, count);
        	}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

		responseBody = ret.toByteArray();
	}
	
	/**
	 * Each client gets a new thread-safe connection manager with HTTP on port 80 and HTTPS on 443.
	 * Only the connect timeout of 5000 ms is set.
	 */
	public void CreateConnection()
	{
	     BasicHttpParams params = new BasicHttpParams();

	     // set the timeout in milliseconds until a connection is established
	     int timeoutConnection = 5000;
	     HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);

	    
	    SchemeRegistry schemeRegistry = new SchemeRegistry();
	    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	    final SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
	    schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
	    
		final ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
		httpclient = new DefaultHttpClient(cm, params);		

	}
	
	public void CloseConnection()
	{
		if (httpclient != null)
		{
			httpclient.getConnectionManager().closeExpiredConnections();
			httpclient.getConnectionManager().closeIdleConnections(30,TimeUnit.SECONDS);
			httpclient.getConnectionManager().shutdown();
		}
		// Cleared after shutdown, so IsUsingProxy needs CreateConnection to run again first.
		httpclient=null;
	}
	
	public void SendRequest(HttpUriRequest request, com.torrazo.richclient.http.client.HttpClient.REQUEST_METHOD method) throws HttpException
	{
		try
		{		
			if (httpclient != null)			
			{				
				// Every request shuts down the previous client and builds a new one, so no
				// connection is reused between calls.
				CloseConnection();				
				CreateConnection();
				try{
					// Runtime failures inside execute are reported to the caller as code 103.
					httpResponse = httpclient.execute(request);
					}
					 catch (java.lang.RuntimeException e)
					 {
						 String errMess = ClientManager.getInstance().getMessageString( MsgInterface.STR_ERR_INACCESSIBLE_URL);
						 // 103: URL inaccessible
						 throw new MgHttpException(errMess, 103);
					 }
			}
			
			// Get hold of the response entity (-> the data):
			if (httpResponse != null && method != com.torrazo.richclient.http.client.HttpClient.REQUEST_METHOD.HEAD){
				// HEAD responses have no body, so reading is skipped for them.
				InputStream inStream = httpResponse.getEntity().getContent();
				ReadResponseBody(inStream);
			}
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
			String errMess = ClientManager.getInstance().getMessageString( MsgInterface.STR_ERR_INACCESSIBLE_URL);
			// 103: URL inaccessible
			throw new MgHttpException(errMess, 103);
		}
		catch (MgHttpException e){
			// Rethrown here so the generic Exception handler below does not swallow it.
			throw e;
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
			//Check if the exception is due to connectivity issue
			int retCode = 103; //103 (URL inaccessible) for a non network exception
			// Connect and socket failures map to 101, read timeouts to 102 and any other
			// IOException, such as a body cut short, to 103.
			if(e1 instanceof ConnectTimeoutException || e1 instanceof SocketException || e1 instanceof UnknownHostException)
				retCode = 101; // connectivity error
			else if(e1 instanceof SocketTimeoutException){
				retCode = 102; // timeout error
			}
			  
			//Pass the necessary error code to the caller
			if(retCode != 0){
				throw new MgHttpException(e1.getMessage(), retCode);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// Only expired connections are dropped here; the client itself stays open until
		// CloseConnection.
		if (httpclient != null)
			httpclient.getConnectionManager().closeExpiredConnections();
	}
	
	public HttpResponse GetResponse()
	{
		return(httpResponse);
	}
	//The method checks if the http request is using proxy and return a boolean value
    public boolean IsUsingProxy() {
    	// Requires httpclient to be non-null, i.e. CreateConnection has run since the last
    	// CloseConnection.
    	return httpclient.getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY) != null;
    }
}
