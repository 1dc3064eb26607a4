/*
 * Tests VZWLicense through the codes its setMessage accepts. A refused licence comes from the
 * activity's own check, with no code given. LICENSE_OK starts the game, and LICENSE_NOT_FOUND is
 * tried with and without an activity that handles the store intent. A connect error is tried
 * within and beyond DRMLicensing's grace-run count. Results are read from the started intent,
 * isFinishing, view visibility and the private message field. DRMLicensing's fields are static, so
 * the connect-error test sets them itself before creating the activity.
 */
package com.syravan.flightcontrol.demo;

import static com.syravan.flightcontrol.demo.TestSupport.field;
import static com.syravan.flightcontrol.demo.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.vending.licensing.AESObfuscator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VZWLicenseTest {

    /**
     * Only onCreate runs, so each test drives the activity from its created state.
     */
    private static VZWLicense created() {
        return Robolectric.buildActivity(VZWLicense.class).create().get();
    }

    /**
     * message is private, so it is read by reflection through TestSupport.field.
     */
    private static String message(VZWLicense activity) throws ReflectiveOperationException {
        return field(VZWLicense.class, activity, "message");
    }

    @Test
    public void refusedLicenceShowsNotPurchasedAndOkFinishes() throws Exception {
        VZWLicense activity = created();
        TextView text = activity.findViewById(R.id.drm_menu_text);
        Button ok = activity.findViewById(R.id.Button02);
        String notPurchased = activity.getString(R.string.license_no_purchased);

        // The refusal arrives later and is posted to the main thread, so this polls at most 200
        // times. Each pass sleeps 10 ms and then runs the main looper, giving roughly two seconds
        // before the assertion below reports the actual text.
        for (int i = 0; i < 200 && !notPurchased.equals(text.getText().toString()); i++) {
            Thread.sleep(10);
            idle();
        }

        assertEquals(notPurchased, text.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void licenceOkStartsTheGame() {
        VZWLicense activity = created();
        // The code is passed in directly, so the activity's own check plays no part in this
        // result.
        activity.setMessage(VZWLicense.LICENSE_OK);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlightControl.class.getName(), started.getComponent().getClassName());
        // assertEquals on the whole flag value means CLEAR_TOP must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void licenceNotFoundOpensTheVcastStoreOrSaysItIsMissing() throws Exception {
        VZWLicense activity = created();
        activity.setMessage(VZWLicense.LICENSE_NOT_FOUND);
        // By default Robolectric records an intent even when nothing handles its data URI, so the
        // store path is taken.
        assertEquals("vzw://s/FLIGHTANDROIDDRM", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        // checkActivities(true) makes an unresolved startActivity throw, so the second activity
        // falls back to storing vcast_not_installed in message.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        VZWLicense withoutStore = created();
        withoutStore.setMessage(VZWLicense.LICENSE_NOT_FOUND);
        assertEquals(withoutStore.getString(R.string.vcast_not_installed), message(withoutStore));
    }

    @Test
    public void connectErrorStartsTheGameWithinTheGraceRunsAndSaysSoPastThem() throws Exception {
        DRMLicensing.obfuscator = new AESObfuscator(new byte[20], "com.syravan.flightcontrol.demo", "device");
        // A grace count of 2 gives the first activity room for one more run.
        DRMLicensing.drmGraceRun = 2;
        VZWLicense activity = created();
        activity.setMessage(VZWLicense.ERROR_UNABLE_TO_CONNECT_TO_CDS);
        // The connect error raised the count from 2 to 3 and still started FlightControl.
        assertEquals(3, DRMLicensing.drmGraceRun);
        assertEquals(FlightControl.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        VZWLicense past = created();
        past.setMessage(VZWLicense.ERROR_UNABLE_TO_CONNECT_TO_CDS);
        assertEquals(3, DRMLicensing.drmGraceRun);
        // With the count already at 3 it does not rise, no activity starts, and message holds
        // connect_error instead.
        assertEquals(null, shadowOf(past).getNextStartedActivity());
        assertEquals(past.getString(R.string.connect_error), message(past));
    }
}
