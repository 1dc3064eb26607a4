package com.syravan.flightcontrol.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class DRMLicensing extends Activity{
	
	private static final String BASE64_PUBLIC_KEY =		
			"YOUR_BASE64_PUBLIC_KEY"; 
	private static final byte[] SALT = new byte[] {
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};
	
	// DRM
	static boolean ENABLE_DRM = false;
	public static boolean ENABLE_VCAST_DRM = false;
	public static boolean DEBUG_VCAST_DRM = false;
	private static boolean QA_BUILD = true;

	
	// DRM number of times licensing failed and was about to play anyway
	static int drmGraceRun = 0;
	
	/**
	 * Set by allow(); it is written to disk only when savePrefs next runs, and while true it stops
	 * dontAllow() from sending its analytics event.
	 */
	static boolean hasBeenValidated = false;
	/**
	 * Kept static so it survives the finish-and-relaunch in retry(): the new instance sees true,
	 * shows the retry screen and skips the license check.
	 */
	private static boolean isRetrying = false;
	
	private static CustomObfuscator customObfuscator;
	/**
	 * Rebuilt in every onCreate; savePrefs and loadPrefs use it directly, so both depend on an
	 * earlier onCreate having set it.
	 */
	public static AESObfuscator obfuscator;
	
	/**
	 * Created while the activity is constructed on the UI thread, so work posted to it runs on
	 * that thread.
	 */
	final Handler mHandler = new Handler();
    private ProgressBar progress;
    private TextView textview;
    private Button retryButton;
    private Button exitButton;
    public Display display;
    private LicenseChecker mChecker;
	private final static String DRM_VALIDATION_EVENT = "drm_validation";
	private final static String GOOGLE_DRM_STR = "google_drm";
	
	private LicenseCheckerCallback mLicenseCheckerCallback;

    @Override
    public void onCreate(Bundle icicle) 
    {
    	super.onCreate(icicle);
    	Log.i("DRMLicensing", "onCreate()");
    	
    	// Built before loadPrefs because loadPrefs decodes the stored values with it.
    	obfuscator = new AESObfuscator(SALT, getPackageName(), getAndroidID());

		loadPrefs(this.getApplication());
		if(ENABLE_DRM) {
			customObfuscator = new CustomObfuscator();
			 
			// Finishing before starting VZWLicense takes this screen off the back stack.
			if (ENABLE_VCAST_DRM) {
				this.finish();
				Intent i = new Intent(DRMLicensing.this, com.syravan.flightcontrol.demo.VZWLicense.class);
				startActivity(i);
			}
			else {
		    	
		    	// Only true after retry() relaunched this activity because the grace runs were
		    	// used up.
		    	if (isRetrying) {
					// show this retry options
					setContentView(R.layout.retryscreen);
					textview = (TextView)findViewById(R.id.retry_text);
					display = getWindowManager().getDefaultDisplay();
					retryButton = (Button)findViewById(R.id.retry_button);
					retryButton.setVisibility(View.VISIBLE);
					// Each button gets half the display width.
					retryButton.setWidth(display.getWidth()/2);
			
					retryButton.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							// Cleared before relaunching so the new instance runs a fresh license
							// check instead of showing this screen again.
							isRetrying = false;
							finish();
							Intent i = new Intent(DRMLicensing.this, com.syravan.flightcontrol.demo.DRMLicensing.class);
							startActivity(i);
						}
					});
					
					exitButton = (Button)findViewById(R.id.exit_button);
					exitButton.setVisibility(View.VISIBLE);
					exitButton.setWidth(display.getWidth()/2);
			
					exitButton.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							finish();
						}
					});
		    	}
		    	else {
			        setContentView(R.layout.drmmenu);
		    		progress = (ProgressBar)findViewById(R.id.progress_bar);
		    		textview = (TextView)findViewById(R.id.drm_menu_text);
		    	}
				
				// try to validate the license
				if (!isRetrying) {
			        mLicenseCheckerCallback = new MyLicenseCheckerCallback();
					mChecker = new LicenseChecker(
			            this, new ServerManagedPolicy(this,
		                		new com.android.vending.licensing.AESObfuscator(SALT, getPackageName(), getAndroidID())),
		                		BASE64_PUBLIC_KEY);  // Your public licensing key.
			        // The check runs asynchronously; its result arrives later through one of the
			        // MyLicenseCheckerCallback methods.
			        mChecker.checkAccess(mLicenseCheckerCallback);
			        progress.setVisibility(View.VISIBLE);
			        textview.setText( getResources().getString(R.string.drm_validating));
				}
			}
	   }
		else {
			this.finish();
			Intent i = new Intent(DRMLicensing.this, com.syravan.flightcontrol.demo.FlightControl.class);
			startActivity(i);
		}

    }
    

    //--------------------------
    private void displayResult(final String result) 
    {
        mHandler.post(new Runnable() {
            public void run() {
            	DPRINT(result);
            	textview.setText(result);
                progress.setVisibility(View.GONE);
            }
        });
    }

	/**
	 * Returns null when the setting is absent or the lookup throws; the first read serves only as
	 * a null test.
	 */
	public String getAndroidID() {
		String android_id = null;
		try {
			if (Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID ) != null)
				android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
		} catch (Exception e2) {
			DPRINT("Error Retrieveing Android ID"+e2.toString());
		}
		return android_id;
	}


    public static void savePrefs(Context ctx) {
    	String grace = null;
		try {
			
		      SharedPreferences pref = ctx.getSharedPreferences("DRM_ONE", 0);
			 
		      SharedPreferences.Editor editor = pref.edit();

		      grace = obfuscator.obfuscate(String.valueOf(DRMLicensing.drmGraceRun));
		      String appLaunches = obfuscator.obfuscate(String.valueOf(FlightControl.timesAppLaunched));
		      String whatever = obfuscator.obfuscate(String.valueOf(hasBeenValidated));
		     
		      editor.putString("GraceRunOne", grace);
		      editor.putString("AppLaunch", appLaunches);
		      editor.putString("Validated", whatever);
		      
		      editor.commit();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}
    
    
    /**
     * Each method returns early if the activity is already finishing. It then logs the outcome to
     * analytics when enabled and starts the next activity.
     */
    private	class MyLicenseCheckerCallback implements LicenseCheckerCallback {

		@Override
		public void allow() {
            if (isFinishing()) {
                // Don't update UI if Activity is finishing.
            	Log.i("FC","allow() isFinishing()");
                return;
            }
			Log.i("FlightControl","allow() ");
			if (FlightControl.FULL_FLURRY_ENABLED) {
				HashMap<String, String> flurry_drm_check = new HashMap<String, String>();
				flurry_drm_check.put(GOOGLE_DRM_STR, "LICENSED");
				
				FlurryAgent.onEvent(DRM_VALIDATION_EVENT, flurry_drm_check);
			}

			hasBeenValidated = true;
			finish();
			Intent i = new Intent(DRMLicensing.this, com.syravan.flightcontrol.demo.FlightControl.class);
			startActivity(i);

		}

		@Override
		public void dontAllow() {
            if (isFinishing()) {
                // Don't update UI if Activity is finishing.
            	Log.i("DRMLicensing","dontAllow() isFinishing()");
                return;
            }
			Log.i("DRMLicensing","dontAllow() ");
			 	           	

			// When an earlier run was validated, the NOT_LICENSED event is not sent.
			if (FlightControl.FULL_FLURRY_ENABLED && !hasBeenValidated) {
				HashMap<String, String> flurry_drm_check = new HashMap<String, String>();
				flurry_drm_check.put(GOOGLE_DRM_STR, "NOT_LICENSED");
				
				FlurryAgent.onEvent(DRM_VALIDATION_EVENT, flurry_drm_check);
			}

			Intent i;
			// QA_BUILD is true here, so a denied license still opens FlightControl rather than
			// BuyScreen.
			if (QA_BUILD){
				i = new Intent(DRMLicensing.this,FlightControl.class);
			} else {
				i = new Intent(DRMLicensing.this,BuyScreen.class);		
			}
			startActivity(i);  
		}

		@Override
		public void applicationError(ApplicationErrorCode errorCode) {
            if (isFinishing()) {
                // Don't update UI if Activity is finishing.
            	Log.i("DRMLicensing","applicationError isFinishing()");
                return;
            }
			Log.i("FlightControl","applicationError " + errorCode + " " + drmGraceRun);
			if(FlightControl.FULL_FLURRY_ENABLED) {
				HashMap<String, String> flurry_drm_check = new HashMap<String, String>();
				flurry_drm_check.put(GOOGLE_DRM_STR, errorCode.toString());
				
				FlurryAgent.onEvent(DRM_VALIDATION_EVENT, flurry_drm_check);
			}
			
			// Counts a network error as a grace run while drmGraceRun is 0, 1 or 2. For example,
			// the third error raises it from 2 to 3 and still plays, while the fourth sees 3 and
			// goes to BuyScreen.
			if (drmGraceRun <= 2) {
				//allow play if no connectivity
				Log.i("DRMLicensing","applicationError allow play");
				drmGraceRun++;
				// Saved right away so the used grace run still counts after a restart, when
				// loadPrefs restores it.
				savePrefs(DRMLicensing.this.getApplication());
				finish();
				Intent i = new Intent(DRMLicensing.this, com.syravan.flightcontrol.demo.FlightControl.class);
				startActivity(i);	
				Log.i("DRMLicensing","applicationError finish activity");
	    	} else {
				Log.i("FlightControl","applicationError not grace run ");
	    		finish();
				Intent i = new Intent(DRMLicensing.this, com.syravan.flightcontrol.demo.BuyScreen.class);
				startActivity(i);
	    	}
		}

		@Override
		public void retry() {
            if (isFinishing()) {
                // Don't update UI if Activity is finishing.
            	Log.i("FC","retry() isFinishing()");
                return;
            }
			Log.i("FlightControl","retry() ");
			// Set before the relaunch in the else branch, so that instance shows the retry screen.
			isRetrying = true;
			finish();
    		// Uses the same counter and limit as applicationError, so network errors and retries
    		// use up the same three grace runs.
    		if (DRMLicensing.drmGraceRun <= 2) {
    			Log.i("DRMLicensing","dontAllow--> allow play if no connectivity");
    			DRMLicensing.drmGraceRun++;
    			savePrefs(DRMLicensing.this.getApplication());
    			finish();
    			Intent i = new Intent(DRMLicensing.this, com.syravan.flightcontrol.demo.FlightControl.class);
    			startActivity(i);	
    			Log.i("DRMLicensing","retry finish activity");
    		} else {
    			// show this retry options
    			Intent i = new Intent(DRMLicensing.this, com.syravan.flightcontrol.demo.DRMLicensing.class);
    			startActivity(i);
    		}
		}

    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	Log.i("DRMLicensing","onPause()");
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	Log.i("DRMLicensing","onResume()");
    }
  
    @Override 
    public void onStart() {
        super.onStart();
        // An analytics session starts only when both analytics and DRM are enabled.
        if((FlightControl.FLURRY_ENABLED) && (ENABLE_DRM)) {
        	FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        }
    }
    
    @Override 
    public void onStop() {
        super.onStop();
       
    }
    
    /**
     * Reads the three values back, and any decode or parse failure lands in the catch. There, a
     * grace string still "" (no saved key) resets the counter to 0. Any other failure sets it to
     * 3, above the limit of 2, so no grace runs remain. A failure on appLaunch or Validated also
     * does this once grace has been read.
     */
    public static void loadPrefs(Context ctx) {
    	
    	String grace = "";

		try {
			SharedPreferences pref = ctx.getSharedPreferences("DRM_ONE", 0);
			 
			grace = pref.getString("GraceRunOne", "");
			String appLaunch = pref.getString("AppLaunch", "");
			
			drmGraceRun = Integer.valueOf(obfuscator.unobfuscate(grace));
			FlightControl.timesAppLaunched = Integer.valueOf(obfuscator.unobfuscate(appLaunch));
			
			String whatever = pref.getString("Validated", "");
			hasBeenValidated = Boolean.valueOf(obfuscator.unobfuscate(whatever));
			
		} catch (Exception e) {
			System.out.println("loadprefs() "+ e.toString());
			if (grace == "")
				drmGraceRun = 0;
			else
				// stored value could not be read back, so no grace runs are left
				drmGraceRun = 3;
		}   	
	}
	
    public static void DPRINT(String s) {
		Log.d("DEBUG",s);
	}
    
	/**
	 * Lets the checker close its connection. mChecker stays null when no check was started: DRM
	 * off, the vcast path, or the retry screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mChecker != null) {
			mChecker.onDestroy();
		}
	}

}
