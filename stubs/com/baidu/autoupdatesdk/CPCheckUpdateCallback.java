// Stand-in for Baidu's update-check callback (com.baidu.autoupdatesdk.CPCheckUpdateCallback),
// which no registry serves. Both arguments are null when there is no newer version.
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {
	void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
