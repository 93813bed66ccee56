package standin;

import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the push service behind GCMHelper: a plain server on localhost.
 * POST /register with sender=...&app=... issues a registration id; send() delivers a message to a
 * registered app as the com.google.android.c2dm.intent.RECEIVE broadcast, as the real service does.
 */
public class PushService {

	private final HttpServer server;
	private final Context context;
	/** registration id -> app package */
	private final Map<String, String> registrations = new HashMap<String, String>();

	public PushService(Context context, int port) throws IOException {
		this.context = context;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/register", this::register);
		server.start();
	}

	private void register(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String id = form.get("sender") + ":" + UUID.randomUUID();
		synchronized (registrations) {
			registrations.put(id, form.get("app"));
		}
		byte[] body = id.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The registration ids issued so far. */
	public java.util.Set<String> registrationIds() {
		synchronized (registrations) {
			return new java.util.HashSet<String>(registrations.keySet());
		}
	}

	/** Delivers a message to the app registered under the id; false when the id is unknown. */
	public boolean send(String registrationId, String message) {
		String app;
		synchronized (registrations) {
			app = registrations.get(registrationId);
		}
		if (app == null)
			return false;
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		intent.setPackage(app);
		intent.addCategory(app);
		intent.putExtra("message", message);
		context.sendBroadcast(intent);
		return true;
	}

	public void stop() {
		server.stop(0);
	}
}
