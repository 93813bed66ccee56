package com.torrazo.richclient.util;

import com.prirara.java.elemnts.NameValueCollection;
import com.torrazo.util.MgSAXHandlerInterface;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayDeque;

import javax.xml.parsers.SAXParserFactory;

/**
 * SAX parser that hands each element, at its end, to an MgSAXHandlerInterface with the element's
 * text and attributes. Parse failures are thrown as RuntimeException.
 */
public class MgSAXHandler extends DefaultHandler {

	private final MgSAXHandlerInterface _handler;
	// One entry per open element: its text so far and its attributes.
	private final ArrayDeque<StringBuilder> _texts = new ArrayDeque<StringBuilder>();
	private final ArrayDeque<NameValueCollection> _attributes = new ArrayDeque<NameValueCollection>();

	public MgSAXHandler(MgSAXHandlerInterface handler) {
		_handler = handler;
	}

	public void parse(byte[] xml) {
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml), this);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		NameValueCollection attrs = new NameValueCollection();
		for (int i = 0; i < attributes.getLength(); i++)
			attrs.add(attributes.getQName(i), attributes.getValue(i));
		_attributes.push(attrs);
		_texts.push(new StringBuilder());
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (!_texts.isEmpty())
			_texts.peek().append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		_handler.endElement(qName, _texts.pop().toString(), _attributes.pop());
	}
}
