/*
 * Shows a notice page in a WebView and asks the user to accept it. Accepting opens LoginActivity
 * and closes this screen, while declining only closes it.
 */
package com.gensee.amc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class AgreementActivity extends Activity {
    private WebSettings settings;
    private String strUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        WebView webView = (WebView) findViewById(R.id.webview);
        TextView tv_yes = (TextView) findViewById(R.id.tv_yes);
        TextView tv_no = (TextView) findViewById(R.id.tv_no);
        strUrl = "http://app.portal.example/aitea/common/notice";

        // This call is made only on API level 16 (Jelly Bean) and above; older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {// 如果大16,是高版本
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        // The app cache may grow to 8 MB (1024 * 1024 * 8 bytes) and is kept in the app-private
        // directory that getDir returns for the name cache.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getDir("cache", Context.MODE_PRIVATE).getPath();
        settings.setJavaScriptEnabled(true);
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(false);
        settings.setAppCacheEnabled(true);/**开启占缓存**/
        // LOAD_DEFAULT uses cached content while it is still valid and otherwise fetches from the
        // network.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.loadUrl(strUrl);
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AgreementActivity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing here removes the agreement screen, so pressing back from the login
                // screen does not return to it.
                finish();
            }
        });

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
