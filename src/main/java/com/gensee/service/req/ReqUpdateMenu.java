/*
 * Requests the user-center menu, sending only the menu XML version held by the client as XmlVer.
 */
package com.gensee.service.req;

import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

/**
 * 手机端用户中心菜单
 * 
 *
 */
public class ReqUpdateMenu extends ReqBase {
	private int xmlVersion = 0;

	public ReqUpdateMenu(int _xmlVersion) {
		xmlVersion = _xmlVersion;
	}

	/**
	 * 菜单版本
	 * 
	 * @return
	 */
	public int getXmlVersion() {
		return xmlVersion;
	}

	public void setXmlVersion(int xmlver) {
		xmlVersion = xmlver;
	}

	@Override
	protected void addProperty(SoapObject so) {
		so.addProperty("XmlVer", xmlVersion);
	}

	@Override
	public String toString() {
		// Appends the base class's own toString after the version.
		return "ReqUpdateMenu [xmlVersion=" + xmlVersion + ", " + super.toString() + "]";
	}

	@Override
	protected String getMethodName() {
		return "UpdateMenu";
	}
}
