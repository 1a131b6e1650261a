/*
 * Sends the client's version number as XmlVer to the VerificationUpdate method. The number comes
 * from the constructor or from setXmlVersion.
 */
package com.gensee.service.req;

import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

public class ReqVerifyUpdate extends ReqBase {
	/**
	 * Starts at 0, but the only constructor always overwrites it.
	 */
	private int xmlVersion = 0;

	public ReqVerifyUpdate(int _xmlVersion) {
		xmlVersion = _xmlVersion;
	}

	@Override
	protected void addProperty(SoapObject so) {
		 so.addProperty("XmlVer", xmlVersion);
	}
	
	/**
	 * 用户本机部落app的版本
	 * @return
	 */
	public int getXmlVersion() {
		return xmlVersion;
	}

	public void setXmlVersion(int xmlVersion) {
		this.xmlVersion = xmlVersion;
	}
	
	@Override
	public String toString() {
		return "ReqVerifyUpdate [xmlVersion=" + xmlVersion + "]";
	}

	@Override
	protected String getMethodName() {
		return "VerificationUpdate";
	}
}
