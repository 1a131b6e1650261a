// Stand-in for the video SDK's download parameters (com.gensee.entity.VodParam), which no
// registry serves: the id, the URL of the file to fetch and the subject of one download task.
package com.gensee.entity;

public class VodParam {
	private String vodId;
	private String xmlUrl;
	private String vodSubject;

	public String getVodId() {
		return vodId;
	}

	public void setVodId(String vodId) {
		this.vodId = vodId;
	}

	public String getXmlUrl() {
		return xmlUrl;
	}

	public void setXmlUrl(String xmlUrl) {
		this.xmlUrl = xmlUrl;
	}

	public String getVodSubject() {
		return vodSubject;
	}

	public void setVodSubject(String vodSubject) {
		this.vodSubject = vodSubject;
	}
}
