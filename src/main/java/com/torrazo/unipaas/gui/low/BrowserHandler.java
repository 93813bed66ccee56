/*
 * A singleton that turns web browser view events into runtime events for the GuiMgControl mapped
 * to the sender. Senders without a ControlsMap entry are ignored. GOT_FOCUS reports focus and
 * returns at once. Status-text, external and all other events go on to DefaultHandler after any
 * specific handling.
 */
package com.torrazo.unipaas.gui.low;

import com.torrazo.controls.MgWebBrowser;
import com.torrazo.richclient.gui.GuiMgControl;
import com.torrazo.unipaas.Events;

/** Handles Browser control events */

public class BrowserHandler extends HandlerBase {
	private static BrowserHandler _instance = null; 
	
	public static BrowserHandler getInstance() {
		// Created lazily on the first call and reused afterwards.
		if (_instance == null) _instance = new BrowserHandler();
		return _instance;
	}
	
	private BrowserHandler() {}

	public void addHandler(MgWebBrowser webBrowser) {
	}
	
	public void handleEvent(EventType type, Object sender, Object e) throws Exception {

		ControlsMap controlsMap = ControlsMap.getInstance();

		// Find the GuiMgControl according to the sender
		MgWebBrowser webBrowser = (MgWebBrowser)sender;
		MapData mapData = controlsMap.getMapData(webBrowser);
		if (mapData == null) return;					// Internal control...
		GuiMgControl guiMgCtrl = mapData.getControl();

		switch (type) {
		
		case GOT_FOCUS :
			Events.OnFocus(guiMgCtrl, 0, false);
			return;
			
		case STATUS_TEXT_CHANGED :
			String statusText = webBrowser.getTitle().trim();
			String previousStatusText = ((TagData)webBrowser.getTag()).BrowserControlStatusText;
			
			// The trimmed page title serves as the status text. It is raised only when it is
			// non-empty and differs from the last value kept in the view's TagData, so a blank or
			// unchanged title fires nothing.
			if (statusText.length() > 0 && !statusText.equals(previousStatusText)) {
				((TagData)webBrowser.getTag()).BrowserControlStatusText =  statusText;
				Events.OnBrowserStatusTxtChange(guiMgCtrl, statusText);
			}
			break;
			
		case EXTERNAL_EVENT :
			MgWebBrowser.ExternalEventArgs args = (MgWebBrowser.ExternalEventArgs)e; 
			
			Events.OnBrowserExternalEvent(guiMgCtrl, args.Param);
			break;

		default:
			break;
		}	
		
		// Reached for every event type except GOT_FOCUS, including the unhandled ones.
		DefaultHandler.getInstance().handleEvent(type, sender, e);
	}
}
