package com.torrazo.richclient.http;

/**
 * Using this interface, external objects can specifically handle authentication failures,
 * attempting whatever they like to 'solve' the authentication problem, and then saying
 * whether or not to retry the last request.
 *
 */

public interface ISpecialAuthenticationHandler {

	/**
	 * Gets true if permission was granted by the last call to IsPermissionGranted().
	 * @return
	 */
	boolean getWasPermissionGranted();
		
	/**
	 * Give external parties the chance to update authentication info in any way they can.
	 * If they deem whatever they've done to be sufficient, they should return true, so
	 * the request can be tried again.
	 * @param context
	 * @return
	 */
	boolean IsPermissionGranted(Object context);
	
	/**
	 * Reports whether the permission info was updated. ResetAuthenticationStatus clears it
	 * together with the granted flag.
	 */
	boolean getWasPermissionInfoUpdated();
	
	/**
	 * Resets the authentication status (permission granted / permission info updated).
	 */
	void ResetAuthenticationStatus();

	Object getPermissionInfo();
	void setPermissionInfo(Object permissionInfo);
	
	/**
	 * Lets the handler say whether it applies to the given object before it is asked for
	 * permission.
	 */
	public boolean ShouldHandle(Object object);
	
}
