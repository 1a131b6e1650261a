/*
 * Opens a web page in a full-screen WebView from the imported smtt SDK, passing the current user's
 * id in the URL. onCreate turns on JavaScript, DOM storage and an app cache in a private
 * directory, and keeps link navigation inside the view. It shows a progress dialog that
 * onPageFinished dismisses. The page loads after a one-second delay, and back walks the web
 * history before leaving the activity.
 */
package com.gensee.app.course;

import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.app.NavActivity;
import com.gensee.config.ConfigAccount;
import com.gensee.utils.HepStringUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class XyActivity extends NavActivity {
    private static final String TAG = "XyActivity";
    private String strUrl;
    WebView webView;
    private int userId;
    private WebSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = new WebView(this);
        setContentView(webView);
        // Requires a logged-in user, whose id becomes the id query parameter.
        userId = ConfigAccount.getIns().getUserInfo().getUserId();
        strUrl = "https://campus.example/index.php/XyIndex/APPLogin?id=" + userId;
        Log.d(TAG, "userId= " + userId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 gives an 8 MB cap, which is 8,388,608 bytes.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = this.getApplicationContext().getDir("cache", MODE_PRIVATE).
                getPath();
        settings.setJavaScriptEnabled(true);
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(false);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view and returning true keeps every link inside this
                // activity.
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                Log.e("onPageFinished", url);
                // Runs for each finished page, so the dialog is dismissed again after later
                // navigations too.
                dismissProgressDialog();
            }
        });

        if (!HepStringUtil.isEmpty(strUrl)) {
            showProgressDialog("加载中..");
            // The one-second wait runs on a worker thread so onCreate is not blocked. Loading is
            // posted back with runOnUiThread because the WebView must be used on the UI thread.
            new Thread() {
                @Override
                public void run() {
                    SystemClock.sleep(1000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //加载html
                            webView.loadUrl(strUrl);
                            Log.d(TAG, "run: " + strUrl);
                            webView.reload();
                        }
                    });
                }
            }.start();
        }

    }


    @Override
    protected void onTitleInit(Button left, ImageView leftIcon, TextView titleV, Button right, ImageView rightIcon1, ImageView rightIcon2) {
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(R.drawable.selector_img_back);
        titleV.setText("校园版");
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous web page while one exists, and closes the activity only from
        // the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
