/*
 * Stand-in for ksoap2-android's SoapEnvelope (ksoap2-android is served by no registry here): the
 * SOAP version constant and the body read from the reply.
 */
package org.ksoap2;

public class SoapEnvelope {

	/** SOAP 1.1, the only version this stand-in writes. */
	public static final int VER11 = 110;

	/** The reply's body element, read by the transport. */
	public Object bodyIn;
}
