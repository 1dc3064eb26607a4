/*
 * Activity that shows the buy layout and, five seconds after the timer is scheduled, opens the
 * market search URI and finishes itself. onCreate schedules the timer, and each onResume cancels
 * the pending timer and schedules a fresh one, so the countdown restarts from the last resume.
 * onPause cancels the timer and finishes the activity, so the screen does not survive leaving the
 * foreground. The back key closes it, and every key and touch event is consumed.
 */
package com.syravan.flightcontrol.demo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Timer;
import java.util.TimerTask;

public class BuyScreen extends Activity {

    private TimerTask mTask;
    private Timer mTimer;

    public Bundle mGameBundle;

    static final String BUY_URL = "market://search?q=pname:com.syravan.flightcontrol";

    public static boolean finishOnResume = false;

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.buyscreen);
        mTask = new TimerTask() {
            @Override
            public void run() {
                // This body runs on the Timer's own background thread, not the UI thread.
                BuyScreen.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse(BUY_URL)));
                finish();
            }
        };

        mTimer = new Timer();
        try {
            mTimer.schedule(mTask, 5000);
        } catch (Exception e) {
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        if (null != mTimer) {
            // A cancelled Timer cannot schedule again, so a new Timer and TimerTask are built
            // below.
            mTimer.cancel();
        }
        mTask = new TimerTask() {
            @Override
            public void run() {
                BuyScreen.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse(BUY_URL)));
                finish();
            }
        };

        mTimer = new Timer();
        try {
            mTimer.schedule(mTask, 5000);
        } catch (Exception e) {
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        if (null != mTimer) {
            mTimer.cancel();
        }
       // Finishing here means returning to the app never resumes this screen.
       finish();

    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            finish();
            break;
        }
        // Returning true for every key code swallows all keys, not only back.
        return true;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        super.onTouchEvent(event);
        // The event is always reported as handled, whatever the superclass returns.
        return true;
    }

}
