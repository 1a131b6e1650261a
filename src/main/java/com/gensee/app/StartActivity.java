/*
 * Shows the start layout as a plain Activity; setAnim runs after it is set and has no body.
 */
package com.gensee.app;

import android.app.Activity;
import android.os.Bundle;

import com.zaltarex.hep.R;

public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_layout);
		setAnim();
	}
	
	private void setAnim() {
	}
	
}
