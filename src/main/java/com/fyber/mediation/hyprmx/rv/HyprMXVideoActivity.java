/*
 * Activity that shows the HyprMX presentation held by the video adapter, which it reaches through
 * the singleton HyprMXVideoAdapterModel. It tries to show the presentation on every resume.
 * Activity results are handed to HyprMX together with that same adapter, and the activity finishes
 * itself when the result code is 1 or 2.
 */
package com.fyber.mediation.hyprmx.rv;

import android.app.Activity;
import android.content.Intent;

import com.fyber.mediation.hyprmx.helper.HyprMXVideoAdapterModel;
import com.fyber.utils.FyberLogger;
import com.hyprmx.android.sdk.HyprMXHelper;
import com.hyprmx.android.sdk.HyprMXPresentation;

/*
 * Simple activity class for HyprMX.
 */
public class HyprMXVideoActivity extends Activity {
	
	/** Class tag for Logging **/
	private final static String TAG = HyprMXVideoActivity.class
			.getSimpleName();

	// ---------------------------------------------------------------------------------------------
	// Activity SetUp Functions
	// ---------------------------------------------------------------------------------------------

	@Override
	protected void onResume() {
		super.onResume();
		// Because this runs on every resume, show is attempted again when the user returns from an
		// activity the presentation started.
		runPresentation();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		FyberLogger.d(TAG, "onActivityResult");

		super.onActivityResult(requestCode, resultCode, data);

		HyprMXVideoMediationAdapter videoAdapter = HyprMXVideoAdapterModel.getInstance().getHyprMXMediationAdapter().getVideoMediationAdapter();
		
		// The result is passed on to HyprMX before the result code is checked, so HyprMX sees
		// every result, including the ones that close this activity.
		HyprMXHelper.processActivityResult(this, requestCode, resultCode, data, videoAdapter);
		// Result codes 1 and 2 end the presentation
		if (resultCode == 1
				|| resultCode == 2) {
			finish();
		}

	}

	/**
	 * Please run this method in #onResume()
	 */
	private void runPresentation() {

		HyprMXVideoMediationAdapter videoAdapter = HyprMXVideoAdapterModel.getInstance().getHyprMXMediationAdapter().getVideoMediationAdapter();
		HyprMXPresentation hyprMXPresentation = videoAdapter.getPresentation();
		// With no presentation, nothing is shown and the activity stays open until something
		// finishes it.
		if (hyprMXPresentation != null) {
			hyprMXPresentation.show(this);
		}
	}
}
