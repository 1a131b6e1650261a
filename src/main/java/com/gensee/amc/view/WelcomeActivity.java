/*
 * Splash screen that opens the agreement screen while the stored first-run flag is true, and the
 * login screen otherwise, then finishes itself.
 */
package com.gensee.amc.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zaltarex.hep.R;
import com.gensee.amc.AgreementActivity;
import com.gensee.amc.LoginActivity;

public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		openNextScreen();
	}

	private void openNextScreen() {
		SharedPreferences sp=getSharedPreferences("is", MODE_PRIVATE);
		  // A missing key counts as true, so a fresh install takes the agreement branch.
		  boolean isFirst=sp.getBoolean("isfer", true);
		  SharedPreferences.Editor editor=sp.edit();
		  if(!isFirst)
		  {
			 Intent intent=new Intent(WelcomeActivity.this,LoginActivity.class);
			 startActivity(intent);
			 finish();
		  }
		  else
		  {
			   Intent intent=new Intent(WelcomeActivity.this,AgreementActivity.class);
			   startActivity(intent);
			   // The flag is cleared as soon as the agreement screen is started, not after
			   // anything done there, so every later launch goes to login; commit writes
			   // synchronously.
			   editor.putBoolean("isfer", false);
			   editor.commit();
			   finish();
		  }
		
	}
}
