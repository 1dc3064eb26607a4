/*
 * Checks the license through LicenseAuthenticator on a background thread, then acts on the result
 * code on the UI thread. Success opens FlightControl. A missing license or a content-handler error
 * opens VCAST_URI. A failed connection uses one of DRMLicensing's shared grace runs. Other codes
 * show a message with an OK button that closes the screen. The worker only sets retVal and posts
 * mUpdateResults to licHandler, which runs setMessage and then displayError.
 */
package com.syravan.flightcontrol.demo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.verizon.vcast.apps.LicenseAuthenticator;

public class VZWLicense extends Activity {
	protected int licenseRequestCode = -1;
	protected LicenseAuthenticator licenseLib = null;
	private Handler licHandler = new Handler();
	private static final String LICENSE_KEYWORD = "FLIGHTANDROIDDRM";
	private static final String LOG_TAG = "VZWLicense";
	private static final String VCAST_URI = "vzw://s/FLIGHTANDROIDDRM";

	private String message = "";
	private TextView textView;
	private Button okButton;
	private ProgressBar progress;
	/**
	 * Stays -1 if checkLicense throws, and setMessage's default case then shows license_error.
	 */
	private int retVal = -1;
    long currentTime;
    public static int DEBUG_RET_VALUE = -1;

    
	 // LicenseAuthenticator result codes
	public final static int LICENSE_OK = 0;
	public final static int LICENSE_TRIAL_OK = 1;
	public final static int LICENSE_VALIDATION_FAILED = 50;
	public final static int ITEM_NOT_FOUND = 51;
	public final static int LICENSE_NOT_FOUND = 52;
	public final static int ERROR_CONTENT_HANDLER = 100;
	public final static int ERROR_ILLEGAL_ARGUMENT = 101;
	public final static int ERROR_SECURITY = 102;
	public final static int ERROR_INPUT_OUTPUT = 103;
	public final static int ERROR_ILLEGAL_STATE = 104;
	public final static int ERROR_NULL_POINTER = 105;
	public final static int ERROR_GENERAL = 106;
	public final static int ERROR_UNABLE_TO_CONNECT_TO_CDS = 107;
	
	/**
	 * setMessage must run first because it fills message, which displayError then shows. After
	 * setMessage has already finished the activity, displayError still updates the closing screen.
	 */
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			setMessage(retVal);
			displayError();
			
		}
	};
	 
	private Intent intent;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView (R.layout.vcastdrm);
		textView = (TextView)findViewById(R.id.drm_menu_text);
		progress = (ProgressBar)findViewById(R.id.progress_bar);
		
		// tell the user were checking for valid license
		progress.setVisibility(View.VISIBLE);
		// Only stored here; it reaches the screen when displayError runs after the check.
		message = getResources().getString(R.string.drm_validating);
		
		okButton = (Button)findViewById(R.id.Button02);
		// Hidden until a result needs the user to acknowledge it.
		okButton.setVisibility(View.INVISIBLE);

		// ok button
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		 
		licenseLib = new com.verizon.vcast.apps.LicenseAuthenticator(this);
		// check the license in a separate thread
		
		new Thread() {
			public void run() {
				try {
					// Debug mode asks for a test result with code 0, the LICENSE_OK value.
					if (DRMLicensing.DEBUG_VCAST_DRM) {
						DEBUG_RET_VALUE = 0; // allow
						retVal = licenseLib.checkTestLicense(LICENSE_KEYWORD, DEBUG_RET_VALUE);
					} else {
						// call the vCast function 			
						try {
							retVal = licenseLib.checkLicense(LICENSE_KEYWORD);
							DPRINT("***** RETURN VALUE FROM CHECK LICENSE ****** = "+retVal);
						} 
						 	catch (Exception e1) {
							DPRINT("*****************HANDLER EXCEPTION******************"+e1.toString());
						}
					}
					// Also reached when checkLicense threw, so the validating spinner is replaced
					// by the default error message.
					licHandler.post(mUpdateResults);

					} catch (Throwable t) {
				  		t.printStackTrace();
				   	}

			}
		}.start();
		
       		
   		}
	

    
    
	/**
	 * Chooses the next step for a result code. Codes that start another activity also finish this
	 * one. The others make the OK button visible and set the text for displayError.
	 */
	protected void setMessage(int retVal) {
		try {
			switch (retVal) 
			{
			
			case LICENSE_TRIAL_OK: 
			case LICENSE_OK: {

				intent = new Intent(this, FlightControl.class);
				// CLEAR_TOP reuses an existing FlightControl instead of stacking a second one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				
				break;
			}
			case LICENSE_VALIDATION_FAILED: {
				okButton.setVisibility(View.VISIBLE);
				message = getResources().getString(R.string.license_no_purchased);
				break;
			}
			case ITEM_NOT_FOUND: {
				okButton.setVisibility(View.VISIBLE);
				message = getResources().getString(R.string.license_not_found);
				break;
			}
			case LICENSE_NOT_FOUND: {
		 		// Opens the license link; if no app handles it, the ActivityNotFoundException
		 		// catch below shows vcast_not_installed.
		 		intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(VCAST_URI));
				startActivity(intent);
				finish();
				break;
			}
			case ERROR_CONTENT_HANDLER: {
				okButton.setVisibility(View.VISIBLE);
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(VCAST_URI));
				startActivity(intent);
				finish();
				break;
			}	
			case ERROR_ILLEGAL_ARGUMENT:
			case ERROR_SECURITY:
			case ERROR_GENERAL:
			 {
				okButton.setVisibility(View.VISIBLE);
				message = getResources().getString(R.string.license_error);
				break;
			}	
			// Shares DRMLicensing's grace counter and savePrefs. For example, at 2 it rises to 3
			// and the game opens, while at 3 connect_error is shown.
			case ERROR_UNABLE_TO_CONNECT_TO_CDS:
				if (DRMLicensing.drmGraceRun <= 2) {
										
					DRMLicensing.drmGraceRun++;
					DRMLicensing.savePrefs(this.getApplication());
					intent = new Intent(this, FlightControl.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}else {
					okButton.setVisibility(View.VISIBLE);
					message = getResources().getString(R.string.connect_error);
				}
						
				break;
				
			default: {
				okButton.setVisibility(View.VISIBLE);
				message = getResources().getString(R.string.license_error);
				break;
			}
 
			}
		} catch (ActivityNotFoundException e1) {
			okButton.setVisibility(View.VISIBLE);
			message = getResources().getString(R.string.vcast_not_installed);
		}
	}
	 
	private void displayError() {
		textView.setText(message);
		progress.setVisibility(View.GONE);
	}
	
	 private void DPRINT(final String s)
		{
			Log.d(LOG_TAG, s);
		}
	
}
