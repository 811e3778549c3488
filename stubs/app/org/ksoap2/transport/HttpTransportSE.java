/*
 * Stand-in for ksoap2-android's HttpTransportSE: posts a SOAP 1.1 request over HTTP and reads the
 * reply into the envelope.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			OutputStream out = connection.getOutputStream();
			out.write(envelope.write().getBytes("UTF-8"));
			out.close();
			envelope.parse(connection.getResponseCode() >= 400 ? connection.getErrorStream()
					: connection.getInputStream());
		} finally {
			connection.disconnect();
		}
	}
}
