package com.torrazo.richclient.env;

/**
 * The environment settings of the session, as the server sends them.
 */
public class Environment
{
	private String _encoding = "ISO-8859-1";	// charset of alpha values and of the binary record form
	private int _significantNumSize = 10;		// bytes of a number kept in the record form
	private int _debugLevel;
	private char _decimal = '.';				// decimal separator of numbers as text
	private String _forwardSlash;				// how server file names with '/' are taken (the handshake's ForwardSlash)
	private int _contextInactivityTimeout;		// in tenths of a second; 0 = none

	public String GetEncoding()
	{
		return _encoding;
	}

	public int GetSignificantNumSize()
	{
		return _significantNumSize;
	}

	public int GetDebugLevel()
	{
		return _debugLevel;
	}

	public char GetDecimal()
	{
		return _decimal;
	}

	public String getForwardSlash()
	{
		return _forwardSlash;
	}

	public void setForwardSlash(String forwardSlash)
	{
		_forwardSlash = forwardSlash;
	}

	public int getContextInactivityTimeout()
	{
		return _contextInactivityTimeout;
	}

	/**
	 * @param compIdx the component
	 * @return the idle time in seconds after which the idle event comes; 0 for none
	 */
	public int getIdleTime(int compIdx)
	{
		return 0;
	}
}
