/*
 * Lists supported MIME types, their index file names and the plugin for each type.
 */
package com.gensee.app.server;

public interface WebServerPluginInfo {
	String[] getMimeTypes();

	String[] getIndexFilesForMimeType(String mime);

	WebServerPlugin getWebServerPlugin(String mimeType);
}
