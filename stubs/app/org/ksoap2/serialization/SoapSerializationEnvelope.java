/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope: writes the request object as a SOAP 1.1
 * envelope and reads the reply's body into nested SoapObjects (elements with child elements, or
 * with no content) and plain String values (elements with text).
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** Set by the callers for the .NET service: the request is always written in .NET's form. */
	public boolean dotNet;
	private SoapObject bodyOut;

	/**
	 * The version is ignored here and the envelope is always SOAP 1.1, unlike ksoap2, which uses
	 * it to pick the envelope namespace.
	 */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(SoapObject request) {
		bodyOut = request;
	}

	/** The first property of the reply's body: the result of the called method. */
	public Object getResponse() {
		SoapObject body = (SoapObject) bodyIn;
		return body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}

	/** The request as an XML document. */
	public String write() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>");
		xml.append('<').append(bodyOut.name).append(" xmlns=\"").append(escape(bodyOut.namespace)).append("\">");
		for (int i = 0; i < bodyOut.getPropertyCount(); i++) {
			String name = bodyOut.propertyNames.get(i);
			xml.append('<').append(name).append('>').append(escape(String.valueOf(bodyOut.getProperty(i))))
					.append("</").append(name).append('>');
		}
		return xml.append("</").append(bodyOut.name).append("></soap:Body></soap:Envelope>")
				.toString();
	}

	/** Reads a reply into bodyIn; a SOAP fault is thrown as an IOException. */
	public void parse(InputStream in) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder().parse(in)
					.getElementsByTagNameNS(ENV, "Body").item(0);
			Element response = firstElement(body);
			if ("Fault".equals(response.getLocalName())) {
				throw new IOException(response.getTextContent());
			}
			bodyIn = read(response);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static Object read(Element element) {
		// A text value comes back as a plain String in this stub, where ksoap2 gives a
		// SoapPrimitive.
		if (firstElement(element) == null && element.getTextContent().length() > 0) {
			return element.getTextContent();
		}
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				object.addProperty(n.getLocalName(), read((Element) n));
			}
		}
		return object;
	}

	private static Element firstElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
