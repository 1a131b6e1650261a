/*
 * Shows the web page whose URL arrives in the "key_value" intent extra, inside a full-screen
 * WebView built in code. onCreate configures the settings and a client that keeps every link
 * inside the view. When the URL is non-empty, it shows a progress dialog and loads the page a
 * second later on the UI thread, and onPageFinished closes that dialog. The back key walks the
 * page history before leaving the activity.
 */
package com.gensee.amc;

import android.content.Context;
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
import com.gensee.utils.HepStringUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class DangjianWebViewActivity extends NavActivity{

	private WebSettings settings;
	WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView=new WebView(this);
		setContentView(webView);
		final String strUrl = getIntent().getStringExtra("key_value");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		}
		settings=webView.getSettings();
		settings.setDomStorageEnabled(true);
		// 1024*1024*8 = 8,388,608 bytes, so the app cache may hold up to 8 MB, kept in the private
		// "cache" directory that getDir returns below.
		settings.setAppCacheMaxSize(1024*1024*8);
		String appCacheDir = this.getApplicationContext()
		                     .getDir("cache", Context.MODE_PRIVATE).getPath();
		settings.setJavaScriptEnabled(true);
		settings.setAppCachePath(appCacheDir);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT );
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(new WebViewClient(){
		 @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
           // Returning true after loading the URL here keeps navigation in this view instead of
           // handing links to another app.
           view.loadUrl(url);
           return true;
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
        	 Log.e("onPageFinished", url);
        	dismissProgressDialog();
        }

		});
		
		// With an empty or missing URL nothing is loaded and no dialog appears, so the activity
		// stays blank.
		if(!HepStringUtil.isEmpty(strUrl)){
				showProgressDialog("加载中..");
				// Load the page after a short delay on the UI thread
				new Thread() {
					@Override
					public void run() {
						// The background thread only waits; the load itself has to run on the UI
						// thread, hence runOnUiThread.
						SystemClock.sleep(1000);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
									webView.loadUrl(strUrl);
									webView.reload();
							}
						});
					}
				}.start();
		}
	}
	
	@Override
	protected void onTitleInit(Button leftButton, ImageView leftImage,
			TextView centerText, Button rightButton, ImageView rightImage,
			ImageView centerImage) {
		leftImage.setVisibility(View.VISIBLE);
		leftImage.setImageResource(R.drawable.selector_img_back);
	}
	
	@Override
	public void onBackPressed() {
		// The activity is left only once the WebView has no earlier page to return to.
		if(webView.canGoBack()){
			webView.goBack();
			return;
		}else
		super.onBackPressed();
	}

}
