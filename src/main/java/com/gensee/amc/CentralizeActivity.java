/*
 * Opens the web page whose address arrives in the centralize.url intent extra, with JavaScript on
 * and JS alerts shown in the app's own dialog. A missing or empty address, or the string null,
 * shows an error toast and loads nothing. The first finished page clears the progress dialog and
 * links open inside the same view. Destroying the activity stops, clears and detaches the WebView
 * before destroying it.
 */
package com.gensee.amc;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zaltarex.hep.R;
import com.gensee.app.BaseActivity;
import com.gensee.app.GenseeToast;
import com.gensee.utils.GenseeLog;
import com.gensee.view.CustomDialog;

public class CentralizeActivity extends BaseActivity {

	private static final String TAG = "CentralizeActivity";
	private WebView webView;
	/**
	 * hasLoad keeps loadPage from loading the address twice; isFirstPage marks that the next
	 * page-finished event belongs to that first load.
	 */
	private boolean hasLoad = false;
	private boolean isFirstPage = false;
	
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webpage_layout);
		webView = (WebView) findViewById(R.id.webView);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				// JS alerts are shown in the app's own dialog. Returning true marks the alert as
				// handled; however the dialog closes (OK or back), result is confirmed so the page's
				// script goes on.
				CustomDialog alert = new CustomDialog.Builder(CentralizeActivity.this).setTitle(R.string.tip).setMessage(message)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();
				alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						result.confirm();
					}
				});
				alert.show();
				return true;
			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
			}

			@Override
			public void onHideCustomView() {
			}

		});
		webView.setWebViewClient(new WebViewClient() {

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Only the first finished page dismisses the progress dialog; later navigations
				// finish with no change to the dialog.
				if (isFirstPage) {
					isFirstPage = false;
					dismissProgressDialog();
				}
			}

			// Returning false lets the WebView load each clicked link itself rather than handing
			// it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
		webView.setClickable(false);
		webView.setAddStatesFromChildren(false);
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		// These two settings are wrapped so that an exception from either one is only printed and
		// the rest of the setup still runs.
		try {
			settings.setPluginState(WebSettings.PluginState.ON);
			settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		} catch (Exception e) {
			e.printStackTrace();
		}
		settings.setJavaScriptEnabled(true);

		loadPage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Loading is stopped and the cache, history, form data and drawing cache are cleared
		// before the view is removed from its parent and destroyed.
		webView.stopLoading();
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		webView.destroyDrawingCache();
		((ViewGroup) webView.getParent()).removeView(webView);
		webView.destroy();
	}

	/**
	 * Reads the address each time it is called but loads at most once per activity instance
	 * because of hasLoad.
	 */
	private void loadPage() {
		Intent intent = getIntent();
		if (null != intent) {
			String url = intent.getStringExtra("centralize.url");
			GenseeLog.d(TAG, "url = " + url);
			if (null == url || "".equals(url) || "null".equals(url)) {
				GenseeToast.showCenter(this, R.string.err_centralize_invalid, Toast.LENGTH_SHORT);
				return;
			} else {
				GenseeLog.d(TAG, "url = " + url);
				if (!hasLoad) {
					hasLoad = true;
					isFirstPage = true;
					webView.loadUrl(url);
				}
			}
		}
	}

}
