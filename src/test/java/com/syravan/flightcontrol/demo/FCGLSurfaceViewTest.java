/*
 * Robolectric tests for the game view's input. Touches and the back key are forwarded to native
 * code, and each forwarded call is checked through the FCNative log entries. A move is forwarded
 * only when it travels more than one pixel and only while moves are allowed. Back reaches native
 * code only on its first press, and the search key is consumed.
 */
package com.syravan.flightcontrol.demo;

import static com.syravan.flightcontrol.demo.TestSupport.count;
import static com.syravan.flightcontrol.demo.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FCGLSurfaceViewTest {

    /**
     * The view is taken from a fully set-up FlightControl, so it is attached to its activity and
     * renderer.
     */
    private final FCGLSurfaceView view = Robolectric.buildActivity(FlightControl.class).setup().get().mGLView;

    @After
    public void movesAllowed() {
        // allowTouchMove is static, so it is restored to keep the first test's disallow from
        // reaching other tests.
        FCGLSurfaceView.allowTouchMove = true;
    }

    private void touch(int action, float x, float y) {
        assertTrue(view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0)));
    }

    /**
     * Counts forwarded moves by their log prefix: the ACTION_MOVE code followed by a comma.
     */
    private static int moves() {
        int moves = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FCNative")) {
            moves += item.msg.startsWith("nativeTouchEvent(" + MotionEvent.ACTION_MOVE + ",") ? 1 : 0;
        }
        return moves;
    }

    @Test
    public void touchesReachNativeCodeAndMovesOnlyPastOnePixelWhileAllowed() {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        assertTrue(logged("FCNative", "nativeTouchEvent(0, 10, 10)"));

        // Going from (10,10) to (11,10.5) stays within one pixel on both axes and is dropped;
        // (14,10) is past that and is forwarded.
        touch(MotionEvent.ACTION_MOVE, 11, 10.5f);
        assertEquals(0, moves());
        touch(MotionEvent.ACTION_MOVE, 14, 10);
        assertTrue(logged("FCNative", "nativeTouchEvent(2, 14, 10)"));

        // Disallowing moves through the renderer flips the static flag the view checks, so the
        // move to (30,30) is dropped while the up event still arrives.
        view.mRenderer.allowTouchMove(false);
        touch(MotionEvent.ACTION_MOVE, 30, 30);
        assertEquals(1, moves());
        touch(MotionEvent.ACTION_UP, 30, 30);
        assertTrue(logged("FCNative", "nativeTouchEvent(1, 30, 30)"));
    }

    @Test
    public void backReachesNativeCodeOnItsFirstPressOnlyAndSearchIsConsumed() {
        assertTrue(view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0)));
        // The second press has repeat count 1 and is still consumed, yet nativeBack is logged only
        // once.
        assertTrue(view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1)));
        assertEquals(1, count("FCNative", "nativeBack()"));

        assertTrue(view.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH)));
        // Keys other than back and search are left unhandled.
        assertFalse(view.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }
}
