package com.gensee.utils;

/**
 * Address of the main SOAP service.
 */
public class VersionUrlUtils {
	/**
	 * Ends in a slash, so the version path is appended without adding one.
	 */
	private static final String SERVICE_ROOT = "http://soap.service.example/";

	/**
	 * Each API version has its own path, e.g. "1.9" gives
	 * "http://soap.service.example/v1.9/Service.asmx".
	 */
	public static String getVersionUrl(String apiVersion) {
		return SERVICE_ROOT + "v" + apiVersion + "/Service.asmx";
	}
}
