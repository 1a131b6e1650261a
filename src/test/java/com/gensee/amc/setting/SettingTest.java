/*
 * Checks that the settings switch writes its flag to shared preferences and that DownloadService
 * obeys that flag on a mobile network. With the flag on, a newly added download stays waiting
 * after a connectivity broadcast; switching it off lets the same download run to completion. The
 * service is bound directly so the test can read its task state.
 */
package com.gensee.amc.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.gensee.StandInTest;
import com.gensee.amc.DownloadService;
import com.gensee.amc.MainActivity;
import com.gensee.download.VodDownLoadStatus;
import com.gensee.personalinfo.PersonalInfoTest;
import com.zaltarex.hep.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The settings tab's "download on Wi-Fi only" switch, on a mobile network. */
public class SettingTest extends StandInTest {

    /**
     * Depth-first search that returns the first Switch under v, or null if none. The test takes
     * the first switch found under mainPager as the Wi-Fi-only one.
     */
    private static Switch find(View v) {
        if (v instanceof Switch) {
            return (Switch) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Switch s = find(((ViewGroup) v).getChildAt(i));
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    @Test
    public void wifiOnlySwitchHoldsAndReleasesDownloads() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = PersonalInfoTest.signIn("student01@hep.example", "123456");
        PersonalInfoTest.tab(main, main.getString(R.string.menu_set));
        Switch wifiOnly = find(main.findViewById(R.id.mainPager));
        assertFalse(wifiOnly.isChecked());
        wifiOnly.performClick();
        assertTrue(app.getSharedPreferences("hep.android", 0).getBoolean("wifi.download.only", false));

        DownloadService[] service = new DownloadService[1];
        app.bindService(new Intent(app, DownloadService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName n, IBinder b) {
                service[0] = ((DownloadService.DownLoadBinder) b).getService();
            }

            public void onServiceDisconnected(ComponentName n) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Waits both for the binding and for no task to be downloading, so the status read later
        // belongs only to the task this test adds.
        waitFor("service", () -> service[0] != null && !service[0].haveDownloadingTask());
        String url = "http://api.service.example/hep/list/cw10201";
        // Adding this entry is asserted to return 0.
        assertEquals(0, service[0].addData("201-1", url, "现代教育技术"));
        // The broadcast makes the service recheck the network. The device is still on mobile, so
        // the Wi-Fi-only flag must keep the task in the waiting state.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));   // still mobile
        // The sleep gives background work time to run, and the always-true wait then idles the
        // loopers before the status is read.
        Thread.sleep(300);
        waitFor("idle", () -> true);
        assertEquals(VodDownLoadStatus.WAIT.getStatus(), service[0].getVdData("201-1").getnStatus());

        // Switching off clears the flag, and the waiting download then finishes without any
        // further broadcast.
        wifiOnly.performClick();
        waitFor("the download", () ->
                service[0].getVdData("201-1").getnStatus() == VodDownLoadStatus.FINISH.getStatus());
        assertFalse(app.getSharedPreferences("hep.android", 0).getBoolean("wifi.download.only", true));
    }
}
