// Stand-in for Baidu's "installer already downloaded" info
// (com.baidu.autoupdatesdk.AppUpdateInfoForInstall), which no registry serves.
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
	private final String installPath;

	AppUpdateInfoForInstall(String installPath) {
		this.installPath = installPath;
	}

	public String getInstallPath() {
		return installPath;
	}
}
