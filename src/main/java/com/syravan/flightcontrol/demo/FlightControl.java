package com.syravan.flightcontrol.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;

import com.zenlelor.ads.NMALib;

/**
 * The game screen: shows the native game's GL view, starts the ads library with the build
 * settings and passes its lifecycle on to both.
 */
public class FlightControl extends Activity {

	static {
		System.loadLibrary("flightcontrol");
	}

	public static boolean FLURRY_ENABLED = true;
	public static boolean FULL_FLURRY_ENABLED = true;
	public static int timesAppLaunched = 0;
	public static boolean IS_PAUSED = false;
	public static FlightControl s_main = null;

	// The store this build sells through; it picks the buy page and the audio teardown.
	static NMALib.Store storeType = NMALib.Store.GOOGLE;

	public Display display;
	FCGLSurfaceView mGLView;

	public static NMALib.Store getStoreType() {
		return storeType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("FlightControl", "onCreate()");

		s_main = this;
		timesAppLaunched++;
		display = getWindowManager().getDefaultDisplay();
		mGLView = new FCGLSurfaceView(this);
		setContentView(mGLView);

		NMALib.init(this, getResources().getXml(R.xml.build_settings));
	}

	@Override
	protected void onStart() {
		super.onStart();
		NMALib.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		NMALib.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		IS_PAUSED = true;
		mGLView.onPause();
		NMALib.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		IS_PAUSED = false;
		mGLView.onResume();
		NMALib.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		NMALib.onActivityResult(requestCode, resultCode, data);
	}

	// Back is the game's own; the ads library closes what it shows.
	@Override
	public void onBackPressed() {
		NMALib.onBackPressed();
	}

	// Ends the ads library; FCRenderer.appDestroy finishes the activity.
	public void quitApp() {
		NMALib.onDestroy();
	}
}
