package com.torrazo.util;

import com.prirara.java.elemnts.NameValueCollection;

/**
 * Receiver of the elements that the SAX handler parses.
 */
public interface MgSAXHandlerInterface {

	/**
	 * Called at the end of each element.
	 * 
	 * @param tagName the element's name
	 * @param tagValue the element's text
	 * @param attrColl the element's attributes
	 */
	void endElement(String tagName, String tagValue, NameValueCollection attrColl);
}
