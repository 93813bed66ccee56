package com.torrazo.richclient.http.client;

import com.torrazo.richclient.http.ISpecialAuthenticationHandler;

/**
 * Handles the authentication of an RSA-protected web server, whose session cookies are named in
 * the RSACookies execution property (comma separated).
 */
public class RSAAuthenticationHandler implements ISpecialAuthenticationHandler {

	private final String[] _cookieNames;
	private Object _permissionInfo;
	private boolean _wasPermissionGranted;
	private boolean _wasPermissionInfoUpdated;

	public RSAAuthenticationHandler(String rsaCookies) {
		_cookieNames = rsaCookies.trim().split("\\s*,\\s*");
	}

	@Override
	public boolean getWasPermissionGranted() {
		return _wasPermissionGranted;
	}

	/**
	 * Permission is granted when the context (the cookies the server sent) holds all RSA cookies.
	 */
	@Override
	public boolean IsPermissionGranted(Object context) {
		_wasPermissionGranted = ShouldHandle(context);
		if (_wasPermissionGranted) {
			_wasPermissionInfoUpdated = !context.equals(_permissionInfo);
			_permissionInfo = context;
		}
		return _wasPermissionGranted;
	}

	@Override
	public boolean getWasPermissionInfoUpdated() {
		return _wasPermissionInfoUpdated;
	}

	@Override
	public void ResetAuthenticationStatus() {
		_wasPermissionGranted = false;
		_wasPermissionInfoUpdated = false;
	}

	@Override
	public Object getPermissionInfo() {
		return _permissionInfo;
	}

	@Override
	public void setPermissionInfo(Object permissionInfo) {
		_permissionInfo = permissionInfo;
	}

	@Override
	public boolean ShouldHandle(Object object) {
		if (object == null)
			return false;
		for (String name : _cookieNames)
			if (!object.toString().contains(name + "="))
				return false;
		return true;
	}
}
