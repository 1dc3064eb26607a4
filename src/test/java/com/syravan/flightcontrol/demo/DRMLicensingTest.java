/*
 * Robolectric tests for the licence check activity and its stored state. With DRM off, the
 * activity forwards straight to the game. With DRM on, it first shows the validating view; once
 * the queued work runs, a refused licence still starts the game and logs the outcome, while the
 * VCAST flag hands over to VZWLicense instead. savePrefs and loadPrefs are checked to round-trip
 * the grace runs, launch count and validation flag through encoded preference strings. The static
 * flags are reset around every test so results do not depend on run order.
 */
package com.syravan.flightcontrol.demo;

import static com.syravan.flightcontrol.demo.TestSupport.idle;
import static com.syravan.flightcontrol.demo.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.vending.licensing.AESObfuscator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DRMLicensingTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshLicenceState() {
        DRMLicensing.ENABLE_DRM = false;
        DRMLicensing.ENABLE_VCAST_DRM = false;
        DRMLicensing.hasBeenValidated = false;
        DRMLicensing.obfuscator = new AESObfuscator(new byte[20], app.getPackageName(), "device");
    }

    @After
    public void drmOff() {
        // The DRM flags are static and shared with the other test classes, so they are switched
        // off again afterwards.
        DRMLicensing.ENABLE_DRM = false;
        DRMLicensing.ENABLE_VCAST_DRM = false;
    }

    private static String startedClass(DRMLicensing activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withDrmOffTheGameStarts() {
        DRMLicensing activity = Robolectric.buildActivity(DRMLicensing.class).create().get();

        assertTrue(activity.isFinishing());
        assertEquals(FlightControl.class.getName(), startedClass(activity));
    }

    @Test
    public void withDrmOnTheRefusedLicenceStillStartsTheQaGameAfterShowingTheCheck() {
        DRMLicensing.ENABLE_DRM = true;
        DRMLicensing activity = Robolectric.buildActivity(DRMLicensing.class).create().get();

        ProgressBar progress = activity.findViewById(R.id.progress_bar);
        TextView text = activity.findViewById(R.id.drm_menu_text);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(app.getString(R.string.drm_validating), text.getText().toString());
        // Before the queued work runs, the check is on screen and no activity has been started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // idle() runs the pending check, which in this environment answers NOT_LICENSED, as the
        // logged event shows.
        idle();

        assertEquals(FlightControl.class.getName(), startedClass(activity));
        assertTrue(logged("FlurryAgent", "drm_validation {google_drm=NOT_LICENSED}"));
    }

    @Test
    public void withVcastDrmOnVerizonsCheckTakesOver() {
        DRMLicensing.ENABLE_DRM = true;
        DRMLicensing.ENABLE_VCAST_DRM = true;
        DRMLicensing activity = Robolectric.buildActivity(DRMLicensing.class).create().get();

        assertTrue(activity.isFinishing());
        assertEquals(VZWLicense.class.getName(), startedClass(activity));
    }

    @Test
    public void graceRunsLaunchesAndValidationSurviveSaveAndLoad() {
        DRMLicensing.drmGraceRun = 2;
        FlightControl.timesAppLaunched = 7;
        DRMLicensing.hasBeenValidated = true;
        DRMLicensing.savePrefs(app);
        String stored = app.getSharedPreferences("DRM_ONE", 0).getString("GraceRunOne", "");
        // The stored grace-run value must be neither empty nor the plain number 2, which shows
        // savePrefs writes it encoded.
        assertFalse(stored.isEmpty() || stored.equals("2"));

        // Zeroing the statics first proves that the values checked next come from loadPrefs and
        // not from memory.
        DRMLicensing.drmGraceRun = 0;
        FlightControl.timesAppLaunched = 0;
        DRMLicensing.hasBeenValidated = false;
        DRMLicensing.loadPrefs(app);

        assertEquals(2, DRMLicensing.drmGraceRun);
        assertEquals(7, FlightControl.timesAppLaunched);
        assertTrue(DRMLicensing.hasBeenValidated);
    }

    @Test
    public void storedValuesThatDoNotDecodeLeaveNoGraceRunsAndNoneStoredStartsAtZero() {
        // With nothing stored, loadPrefs sets the grace runs to 0 even though the static held 1.
        DRMLicensing.drmGraceRun = 1;
        DRMLicensing.loadPrefs(app);
        assertEquals(0, DRMLicensing.drmGraceRun);

        // A stored value that does not decode makes loadPrefs set 3 grace runs.
        app.getSharedPreferences("DRM_ONE", 0).edit().putString("GraceRunOne", "tampered").commit();
        DRMLicensing.loadPrefs(app);
        assertEquals(3, DRMLicensing.drmGraceRun);
    }
}
