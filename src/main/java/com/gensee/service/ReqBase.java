package com.gensee.service;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * Base of every SOAP request: the operation name, the body properties and the call timeout.
 * Serializable so that requests passed in an Intent keep their timeout.
 */
public abstract class ReqBase implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Default call timeout in milliseconds. */
	private static final int DEFAULT_TIME_OUT = 20 * 1000;

	/**
	 * The timeout is in milliseconds and kept per request; it is 20000 unless setTimeOut changes
	 * it before the call.
	 */
	private int timeOut = DEFAULT_TIME_OUT;

	/**
	 * The SOAP operation name; it names the body element and, after the namespace, the
	 * SOAPAction.
	 */
	protected abstract String getMethodName();

	/**
	 * Adds the request fields to the body, in the order the service lists them.
	 */
	protected abstract void addProperty(SoapObject so);

	/**
	 * null goes out as "".
	 */
	protected String strCheckNull(String str) {
		// Every string field stays present in the body, with empty text when its setter was
		// skipped.
		return str == null ? "" : str;
	}

	public int getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}
}
