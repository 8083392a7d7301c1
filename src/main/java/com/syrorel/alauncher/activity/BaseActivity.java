/*
 * Base activity that reports each resume and pause to MobclickAgent and activates the Facebook
 * AppEventsLogger on resume, so every subclass gets this tracking through its lifecycle.
 */
package com.syrorel.alauncher.activity;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.umeng.analytics.MobclickAgent;

/**
 * 公共activity
 *
 */
public class BaseActivity extends Activity{

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onPause() {
		super.onPause();
		// Subclasses that override onPause or onResume must call super, or these analytics calls
		// are skipped for that screen.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		AppEventsLogger.activateApp(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
