/*
 * Parses the server's handshake XML reply into session settings that callers read through getters.
 * The constructor runs the SAX parse at once, and endElement copies values from the ContextID,
 * StartProgramModifiedTime and EncryptionKey element text and from the Version and Environment
 * element attributes. A runtime exception during parsing is only logged, so any setting not
 * reached yet keeps its default: scrambling on, everything else null, zero or false. The
 * ForwardSlash attribute is not stored here but pushed straight into ClientManager's environment.
 */
package com.torrazo.richclient.serverinnerclasses;

import android.util.Base64;

import com.prirara.java.elemnts.NameValueCollection;
import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.util.MgSAXHandler;
import com.torrazo.util.Logger;
import com.torrazo.util.MgSAXHandlerInterface;

public class HandshakeResponse implements MgSAXHandlerInterface {

	public static final char SYSTEM_LOGIN_AD = 'D';
	private int _clientNetworkRecoveryInterval;

	public HandshakeResponse(byte[] responseXML) {
		try{
		MgSAXHandler mgSAXHandler = new MgSAXHandler(this);
		mgSAXHandler.parse(responseXML);
		}catch (RuntimeException ex){
			Logger.getInstance().writeErrorToLog(ex);
		}
	}
	
	private String _contextId;
	 public final String getContextId() {
		 return _contextId;
	 }
	 public final void setContextId(String value) {
		 _contextId = value;
	 }
	/**
	 * Starts true; only an Environment element carrying a ScrambleMessages attribute turns it off.
	 */
	private boolean _scrambleMessages = true;
	 public final boolean getScrambleMessages() {
		 return _scrambleMessages;
	 }
	 private void setScrambleMessages(boolean value) {
		 _scrambleMessages = value;
	 }
	private byte[] _encryptionKey;
	 public final byte[] getEncryptionKey() {
		 return _encryptionKey;
	 }
	 public final void setEncryptionKey(byte[] value) {
		 _encryptionKey = value;
	 }
	private boolean _inputPassword;
	 public final boolean getInputPassword() {
		 return _inputPassword;
	 }
	 public final void setInputPassword(boolean value) {
		 _inputPassword = value;
	 }
	private int _httpTimeout;
	 public final int getHttpTimeout() {
		 return _httpTimeout;
	 }
	 private void setHttpTimeout(int value) {
		 _httpTimeout = value;
	 }
	private char _systemLogin;
	 public final char getSystemLogin() {
		 return _systemLogin;
	 }
	 public final void setSystemLogin(char value) {
		 _systemLogin = value;
	 }
	
	private String _maxInternalLogLevel;
	 public final String getMaxInternalLogLevel() {
		 return _maxInternalLogLevel;
	 }
	 public final void setMaxInternalLogLevel(String value) {
		 _maxInternalLogLevel = value;
	 }

	private String _serverVersion;

	public final String getServerVersion() {
		return _serverVersion;
	}
	public final void setServerVersion(String value) {
		_serverVersion = value;
	}
	
	private String startupProgramModificationTime;
  public String getStartupProgramModificationTime() {
    return startupProgramModificationTime;
  }
  private void setStartupProgramModificationTime(String startupProgramModificationTime) {
    this.startupProgramModificationTime = startupProgramModificationTime;
  }

  public final int getClientNetworkRecoveryInterval() {
    return _clientNetworkRecoveryInterval;
  }

  public final void setClientNetworkRecoveryInterval(int value) {
    _clientNetworkRecoveryInterval = value;
  }
	
	public final void endElement(String tagName, String tagValue,
			NameValueCollection attrColl) {
		if (tagName.equals("ContextID")) {
			setContextId(tagValue);
		} else if (tagName.equals("StartProgramModifiedTime")) {
			setStartupProgramModificationTime(tagValue);
		}
		else if (tagName.equals("Version")) {
			// The version comes from the Server attribute of the Version element, not from its
			// text.
			setServerVersion(attrColl.get("Server"));
		}
		else if (tagName.equals("Environment")) {
			if(attrColl.get("ScrambleMessages")!=null)
			{
				// The assert checks for "N" only when assertions are enabled; otherwise the
				// attribute's mere presence is enough to disable scrambling.
				assert(attrColl.get("ScrambleMessages").equals("N"));
				setScrambleMessages(false);
			}
			if(attrColl.get("MaxInternalLogLevel")!=null)
				setMaxInternalLogLevel(attrColl.get("MaxInternalLogLevel"));
				
			if(attrColl.get("MaxInternalLogLevel")!=null)
				setMaxInternalLogLevel(attrColl.get("MaxInternalLogLevel"));
			
			// Compared case-insensitively with "y"; any other value leaves input password false.
			if(attrColl.get("InputPassword").equalsIgnoreCase("y"))
				setInputPassword(true);
		
			// Only the attribute's first character is kept, so a value starting with 'D' yields
			// 'D'.
			if(attrColl.get("SystemLogin")!=null)
				setSystemLogin(attrColl.GetValue("SystemLogin",0).charAt(0));
			
			// Both timeouts are parsed as decimal integers and stay 0 when their attribute is
			// missing.
			if(attrColl.get("HttpTimeout")!=null)
				setHttpTimeout(Integer.parseInt(attrColl.get("HttpTimeout")));

      if (attrColl.get("ClientNetworkRecoveryInterval") != null) {
        setClientNetworkRecoveryInterval(Integer.parseInt(attrColl.get("ClientNetworkRecoveryInterval")));
      }
			
			if(attrColl.get("ForwardSlash")!=null){
				ClientManager.getInstance().getEnvironment().setForwardSlash(attrColl.get("ForwardSlash"));
			}
		}
		else if (tagName.equals("EncryptionKey")) {
			// The key arrives as Base64 text and is decoded with DEFAULT flags into raw bytes.
			setEncryptionKey(Base64.decode(tagValue, Base64.DEFAULT));
		}
	}

}
