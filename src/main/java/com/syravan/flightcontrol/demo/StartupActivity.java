/*
 * Acts as a launch step: onCreate asks needStartApp whether the game should be started, starts
 * FlightControl only if so, and then closes itself either way.
 */
package com.syravan.flightcontrol.demo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

public class StartupActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.i("StartupActivity", "oncreate()");
		if(needStartApp()){
			//First Start the game
			Intent intent = new Intent(this, FlightControl.class);
			startActivity(intent);
		}
		// Runs on both branches, so this activity never stays open after onCreate.
		finish();
	}
	//Passes null instead of the new configuration to the superclass.
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(null);
	}
	//True unless our task is already running with more than one activity.
	private boolean needStartApp() {
		boolean result = true;
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for up to 1024 running tasks; the loop stops at the first one whose base activity
		// belongs to this package, so only that task decides the result.
		List<RunningTaskInfo> tasks = am.getRunningTasks(1024);
		if (!tasks.isEmpty()) {
			String ourAppPackageName = getPackageName();
			for (int i = 0, size = tasks.size(); i < size; i++) {
				RunningTaskInfo taskInfo = tasks.get(i);
				if (ourAppPackageName
						.equals(taskInfo.baseActivity.getPackageName()) ) {
					// A count of exactly one leaves result true; any other count turns it false.
					if (taskInfo.numActivities == 1){
						//true
					} else {
						result = false;
					}
					break;
				}
			}
		}
		return result;
	}

}
