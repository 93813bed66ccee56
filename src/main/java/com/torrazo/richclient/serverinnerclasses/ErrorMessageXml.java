/*
 * Parses an error XML reply from the server and turns it into text for the user. The constructor
 * parses at once, and MgSAXHandler calls endElement for each element to fill the code, message and
 * broker address. GetMessage is called afterwards to assemble the text from these fields and from
 * ClientManager settings. If parsing throws a runtime exception, only _parsingFailed is set, and
 * GetMessage then returns just the generic unexpected-error string.
 */
package com.torrazo.richclient.serverinnerclasses;

import android.util.Xml;

import com.prirara.java.elemnts.DotNetToJavaStringHelper;
import com.prirara.java.elemnts.NameValueCollection;
import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.remote.RemoteCommandsProcessor;
import com.torrazo.richclient.util.MgSAXHandler;
import com.torrazo.util.Logger;
import com.torrazo.util.MgSAXHandlerInterface;
import com.torrazo.util.Misc;
import com.torrazo.util.MsgInterface;
import com.torrazo.util.OSEnvironment;

import java.io.UnsupportedEncodingException;

public class ErrorMessageXml implements MgSAXHandlerInterface {
  public final RemoteCommandsProcessor getEnclosingInstance() {
		return _enclosingInstance;
	}

  private RemoteCommandsProcessor _enclosingInstance;
  public ErrorMessageXml(RemoteCommandsProcessor enclosingInstance, String xmlContent) {
    this._enclosingInstance = enclosingInstance;
    try {
      MgSAXHandler mgSAXHandler = new MgSAXHandler(this);
      mgSAXHandler.parse(xmlContent.getBytes("UTF-8"));
    } catch (RuntimeException th) {
      Logger.getInstance().writeErrorToLog(th);
      Misc.WriteStackTrace(th, System.err);
      _parsingFailed = true;
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  private String _errorMessage;
  private int _errorCode;
  private String _brokerAddress; // 'server' attribute
  private boolean _parsingFailed;

  public final void endElement(String tagName, String tagValue, NameValueCollection attrColl) {
    if (tagName.equals("errmsg")) {
      _errorMessage = tagValue;
    } else if (tagName.equals("errcode")) {
      try {
        _errorCode = Integer.parseInt(tagValue);
      } catch (NumberFormatException nfe) {
        // A non-numeric code becomes 0, which GetMessage handles through the default case and
        // shows the server's errmsg text.
        _errorCode = 0;
      }
    } else if (tagName.equals("server")) {
      _brokerAddress = tagValue;
    } else if (tagName.equals("appname") || tagName.equals("prgname") || tagName.equals("username") || tagName.equals("xmlerr")) {
      // These elements are expected but unused, so they are skipped without logging.
      return;
    } else {
      // Unknown elements are only logged; parsing goes on.
      Logger.getInstance().writeErrorToLog(String.format("Unknown element %s", tagName), "ErrorMessageXML", "endElement");
    }
  }

  /**
   * Returns the error code
   * @return the _errorCode
   */
  public final int GetCode() {
    return _errorCode;
  }

  /**
   * Returns a formatted version of the error message
   * @return the formatted error message
   */
  public final String GetMessage() {
    StringBuilder msgSb = new StringBuilder();

    if (_parsingFailed) {
      // The received error xml caused a parser exception
      msgSb.append(ClientManager.getInstance().getMessageString(MsgInterface.RC_STR_F7_UNEXPECTED_ERR));
    } else {
      switch (_errorCode) {
        // Session closed: when the inactivity timeout expired, the text shows the context timeout
        // divided by 600, followed by the minutes label. Otherwise it shows the code, as in
        // "(-197).".
        case -197: // session is closed
          if (getEnclosingInstance().inactivityTimeoutExpired()) {
            msgSb.append(String.format("%s (%d %s)", ClientManager.getInstance().getMessageString(
                MsgInterface.STR_ERR_SESSION_CLOSED_INACTIVITY), ClientManager.getInstance().getEnvironment().getContextInactivityTimeout() / 600,
                ClientManager.getInstance().getMessageString(MsgInterface.STR_MINUTES)));
          } else {
            msgSb.append(String.format("%s (%d).", ClientManager.getInstance().getMessageString(MsgInterface.STR_ERR_SESSION_CLOSED), _errorCode));
          }
          break;
        case -133: // Authorization failure.
          msgSb.append(ClientManager.getInstance().getMessageString(MsgInterface.STR_ERR_AUTHORIZATION_FAILURE));
          break;
        case -157: // Bad user name or password
          msgSb.append(ClientManager.getInstance().getMessageString(MsgInterface.USRINP_STR_BADPASSW));
          break;
        default: // All other error types
          msgSb.append(_errorMessage);
          break;
      }
      // Two line ends separate the reason from the server and application details below.
      msgSb.append(OSEnvironment.EolSeq + OSEnvironment.EolSeq);

      // Server details are left out when ClientManager asks for generic errors.
      if (!ClientManager.getInstance().shouldDisplayGenericError()) {
        // TODO: Localize and do not use colon (:)
        msgSb.append(ClientManager.getInstance().getMessageString(MsgInterface.BROWSER_OPT_INFO_SERVER_STR) + ":\t\t");
        msgSb.append(ClientManager.getInstance().getServer());
        // A broker address from the 'server' element is shown after the configured server, as
        // "server --> broker".
        if (!DotNetToJavaStringHelper.isNullOrEmpty(_brokerAddress)) {
          msgSb.append(" --> ");
          msgSb.append(_brokerAddress);
        }
        msgSb.append(OSEnvironment.EolSeq);
      }

      // TODO: Localize and do not use colon (:)
      msgSb.append(ClientManager.getInstance().getMessageString(MsgInterface.TASKRULE_STR_APPLICATION) + ":\t\"");
      msgSb.append(ClientManager.getInstance().getAppName());
      msgSb.append("\" (\"");
      String prgDescription = ClientManager.getInstance().getPrgDescription();
      // A null or empty program description falls back to the program name, giving lines such as
      // Application: "app" ("prg").
      if (DotNetToJavaStringHelper.isNullOrEmpty(prgDescription)) {
        prgDescription = ClientManager.getInstance().getPrgName();
      }
      msgSb.append(prgDescription);
      msgSb.append("\")");
    }

    return msgSb.toString();
  }
}
