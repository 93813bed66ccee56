package com.torrazo.richclient;

import java.util.HashMap;

/**
 * Registry of the services the runtime uses, keyed by their type.
 */
public class ServicesManager {

	private final HashMap<Class, Object> _services = new HashMap<Class, Object>();

	public Object getService(Class serviceType) {
		return _services.get(serviceType);
	}

	public void setService(Class serviceType, Object value) {
		_services.put(serviceType, value);
	}
}
