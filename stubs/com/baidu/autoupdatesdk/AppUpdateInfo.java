// Stand-in for Baidu's update info (com.baidu.autoupdatesdk.AppUpdateInfo), which no registry
// serves: the newer version a check found.
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
	private final String appVersionName;

	AppUpdateInfo(String appVersionName) {
		this.appVersionName = appVersionName;
	}

	public String getAppVersionName() {
		return appVersionName;
	}
}
