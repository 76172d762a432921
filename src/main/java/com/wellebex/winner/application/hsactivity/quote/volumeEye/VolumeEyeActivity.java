/*
 * Hosts the volume-eye screen: on creation it inflates its layout and lets VolumeEyeMainView build
 * its content and send the first data request.
 */
package com.wellebex.winner.application.hsactivity.quote.volumeEye;

import android.content.Intent;
import android.os.Bundle;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;

public class VolumeEyeActivity extends AbstractActivity {

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		initViews(getIntent());
	}

	private void initViews(Intent intent) {
		setContentView(R.layout.volume_eye_activity);
		VolumeEyeMainView mainView = (VolumeEyeMainView) findViewById(R.id.volume_eye_main);
		// The main view inflates its own layout and requests data, using the application context.
		mainView.initView(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public String getCustomeTitle() {
		return "量眼看盘";
	}
}
