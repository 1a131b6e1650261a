/*
 * Builds the settings tab in code: a vertical layout holding one switch bound to the Wi-Fi-only
 * download preference. Each change is written first and then broadcast, so other components can
 * reread it.
 */
package com.gensee.amc.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.gensee.app.AbsHolder;
import com.gensee.config.ConfigApp;

/**
 * Settings tab: the "download on Wi-Fi only" switch. A change is stored and announced to
 * DownloadService with the "hep.download.change" broadcast.
 */
public class SettingHolder extends AbsHolder implements
		CompoundButton.OnCheckedChangeListener {

	public SettingHolder(LayoutInflater inflater, Context context) {
		super(new LinearLayout(inflater.getContext()), context);
	}

	@Override
	protected void initData(Object obj) {
	}

	@Override
	protected void initComp(Object obj) {
		LinearLayout root = (LinearLayout) rootView;
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
		Switch wifiOnly = new Switch(getContext());
		wifiOnly.setText("仅在Wi-Fi下下载");
		wifiOnly.setPadding(pad, pad, pad, pad);
		// The stored value is set before the listener is attached, so showing the screen writes
		// nothing and sends no broadcast.
		wifiOnly.setChecked(getPreferences(Context.MODE_PRIVATE).getBoolean(
				ConfigApp.SP_KEY_WIFI_DOWNLOAD_ONLY, false));
		wifiOnly.setOnCheckedChangeListener(this);
		root.addView(wifiOnly, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// commit writes synchronously, so the value is stored before the broadcast below goes out.
		getPreferences(Context.MODE_PRIVATE).edit()
				.putBoolean(ConfigApp.SP_KEY_WIFI_DOWNLOAD_ONLY, isChecked).commit();
		sendBroadCast("hep.download.change");
	}
}
