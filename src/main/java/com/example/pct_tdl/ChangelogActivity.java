/*
 * Shows the changelog layout in portrait and registers itself with ActivityRegistry; it has no
 * other behaviour.
 */
package com.example.pct_tdl;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * Changelog screen: the versions of the app, newest first.
 */
public class ChangelogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changelog);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ActivityRegistry.register(this);
	}
}
