/*
 * Supplies the two pages of the download screen, finished and in-progress downloads, each a holder
 * over a local_down_layout view chosen by the menu code. When the download service is already
 * bound, each new holder gets it and loads its data at once. onResume refreshes whichever holders
 * exist each time the activity returns.
 */
package com.gensee.amc;

import android.view.LayoutInflater;
import android.view.View;

import com.zaltarex.hep.R;
import com.gensee.app.BaseDownLoadActivity;
import com.gensee.app.download.DownLoadedHolder;
import com.gensee.app.download.DownLoadingHolder;
import com.gensee.app.download.DownloadUpdateListener;
import com.gensee.entity.Menu;

public class DownLoadActivity extends BaseDownLoadActivity {


    @Override
    protected View getPageView(Menu menu, LayoutInflater layoutInflater, int position) {
            // Menu codes other than "DOWNLOADED" and "DOWNLOADING" yield no page.
            if (menu.getMenuMCode().equals("DOWNLOADED")) {
            downLoadedHolder = new DownLoadedHolder(LayoutInflater.from(this).inflate(R.layout.local_down_layout, null), null);
            if (null != downloadService) {
                downLoadedHolder.setDownLoadService(downloadService);
                downLoadedHolder.notifyData();
            }
            return downLoadedHolder.getView();
        } else if (menu.getMenuMCode().equals("DOWNLOADING")) {
            downLoadingHolder = new DownLoadingHolder(LayoutInflater.from(this).inflate(R.layout.local_down_layout, null), null);
            if (null != downloadService) {
                downLoadingHolder.setDownLoadService(downloadService);
                downLoadingHolder.notifyData();
            }
            ((DownLoadingHolder) downLoadingHolder).setDownloadUpdateListener((DownloadUpdateListener.InterfaceDownloadUpdateListener) downLoadedHolder);
            return downLoadingHolder.getView();
        }
        return null;
    }

    @Override
    protected void onResume() {
        // Either holder may still be null if its page has not been built yet.
        if (null != downLoadedHolder) {
            downLoadedHolder.notifyData();
        }
        if (null != downLoadingHolder) {
            downLoadingHolder.notifyData();
        }

        super.onResume();
    }
}
