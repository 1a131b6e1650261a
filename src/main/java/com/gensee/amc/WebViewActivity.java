/*
 * Opens a web page given by the "key_value" extra in a WebView that fills the screen. JavaScript,
 * zoom controls, wide viewport and overview-mode scaling are turned on so pages fit the device.
 * The WebViewClient watches every navigation: when the page goes to the portal login address it
 * shows a logout-success dialog and blocks the load. Confirming that dialog closes the activity.
 * The title bar only shows a back image.
 */
package com.gensee.amc;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.app.NavActivity;
import com.gensee.utils.HepStringUtil;
import com.gensee.view.CustomDialog;

/**
 * 通过内置WebView加载网页
 */
public class WebViewActivity extends NavActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("key_value");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Both shouldOverrideUrlLoading overloads are implemented because the WebView calls the
        // String form on older Android versions and the WebResourceRequest form on newer ones.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matching uses contains, so any URL with the login address inside it, including
                // ones with extra query text, is caught.
                if(url.contains("https://portal.example/index.php/Index/login")){
                    CustomDialog.Builder builder = new CustomDialog.Builder(WebViewActivity.this);
                    builder.setMessage("注销成功");
                    builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            WebViewActivity.this.finish();
                        }
                    });
                    builder.create().show();
                    // Returning true cancels the navigation, so the login page is never loaded
                    // here; false lets the WebView load the URL itself.
                    return true;
                }

                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The version check guards getUrl on the request; below Lollipop this branch
                // always falls through to false.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP && request.getUrl().toString().contains("https://portal.example/index.php/Index/login")){
                    CustomDialog.Builder builder = new CustomDialog.Builder(WebViewActivity.this);
                    builder.setMessage("注销成功");
                    builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            WebViewActivity.this.finish();
                        }
                    });
                    builder.create().show();
                    return true;
                }
                return false;
            }
        });

        // With a null or empty extra nothing is loaded and the screen stays blank.
        if (!HepStringUtil.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    protected void onTitleInit(Button leftButton, ImageView backImage, TextView titleText, Button rightButton, ImageView leftImage, ImageView rightImage) {
        backImage.setVisibility(View.VISIBLE);
        // The back image uses a selector drawable so it reflects its pressed state.
        backImage.setImageResource(R.drawable.selector_img_back);
    }
}
