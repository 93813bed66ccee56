package com.torrazo.richclient.http.client;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * The proxies that the system chooses for a URL (none for a direct connection).
 */
public class ProxyServers {

	private final List<Proxy> _proxies = new ArrayList<Proxy>();

	public void initialize(String url) {
		_proxies.clear();
		for (Proxy proxy : ProxySelector.getDefault().select(URI.create(url)))
			if (proxy.type() != Proxy.Type.DIRECT)
				_proxies.add(proxy);
	}
}
