package jp.co.torrazo.oshisma25;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Registers the device with the push service. The registration id is kept in MainActivity.devicePNID,
 * where the "getpushid" user-defined function reads it. The service's address is the push_server string.
 */
public class GCMHelper {

	private final Context context;
	private final String senderId;

	public GCMHelper(Context context, String senderId) {
		this.context = context;
		this.senderId = senderId;
	}

	/** Registers in the background (no network on the UI thread). */
	public void registerGCM() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					MainActivity.devicePNID = register();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "GCMRegistration").start();
	}

	/** Asks the push service for a registration id for this app and sender. */
	private String register() throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.push_server)).openConnection();
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		out.write(("sender=" + URLEncoder.encode(senderId, "UTF-8") + "&app=" + context.getPackageName()).getBytes("UTF-8"));
		out.close();
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream id = new ByteArrayOutputStream();
		byte[] buffer = new byte[256];
		for (int n; (n = in.read(buffer)) > 0;)
			id.write(buffer, 0, n);
		in.close();
		return id.toString("UTF-8").trim();
	}
}
