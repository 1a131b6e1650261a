package com.gensee.app.server;

import java.io.File;
import java.util.Map;
import fi.iki.elonen.NanoHTTPD;

/**
 * Pluggable handler that the NanoHTTPD-based server can use for file requests.
 */
public interface WebServerPlugin {
	/**
	 * Initializes the plugin with the given parameters.
	 * 
	 * @param parms
	 */
	void initialize(Map<String, String> parms);

	/**
	 * Serves the content of the specified file.
	 * 
	 * @param uri
	 * @param headers
	 * @param session
	 * @param file
	 * @param mimeType
	 */
	NanoHTTPD.Response serveFile(String uri, Map<String, String> headers,
			NanoHTTPD.IHTTPSession session, File file, String mimeType);

	/**
	 * Is this plugin capable of serving the specified request URI?
	 * 
	 * @param uri
	 * @param rootDir
	 * 
	 * @return <code>true</code> if this plugin is capable of handling the
	 *         request URI.
	 */
	boolean canServeUri(String uri, File rootDir);
}
