/*
 * Robolectric tests for the renderer that sits between the game view, native game code and Android
 * audio. Each test runs a fully set-up FlightControl with a fake one-second media file, reading
 * native calls from the FCNative log and renderer steps from the FC log. They cover surface setup
 * and landscape forcing, halted-frame drawing, sound pool and music playback across pause and
 * resume, quitting with per-store audio teardown, and the buy, privacy and browser-thread pages.
 * Static renderer and activity state outlives the activity, so it is reset before and after each
 * test.
 */
package com.syravan.flightcontrol.demo;

import static com.syravan.flightcontrol.demo.TestSupport.count;
import static com.syravan.flightcontrol.demo.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.opengl.GLES11;
import android.os.Build;

import com.zenlelor.ads.NMALib;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class FCRendererTest {

    private ActivityController<FlightControl> controller;
    private FlightControl game;
    private FCRenderer renderer;

    @Before
    public void startGame() {
        // wasInitCall is static and controls whether resume reaches native code and restarts the
        // music, so every test starts with it false.
        FCRenderer.wasInitCall = false;
        // Every media source reports a 1000 ms length and no preparation delay, so a MediaPlayer
        // can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(FlightControl.class).setup();
        game = controller.get();
        renderer = game.mGLView.mRenderer;
    }

    @After
    public void restoreProcessState() {
        FlightControl.storeType = NMALib.Store.GOOGLE;
        if (FCRenderer.soundPool == null) {
            FCRenderer.soundPool = new SoundPool.Builder().setMaxStreams(FCRenderer.SOUNDS_NB).build();
        }
    }

    private static int logIndex(String message) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("FC");
        for (int i = 0; i < items.size(); i++) {
            if (message.equals(items.get(i).msg)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void surfaceCallbacksGiveNativeCodeLandscapeSizes() {
        int width = game.display.getWidth();
        int height = game.display.getHeight();
        // The test display is portrait, so finding height before width in nativeInit shows the
        // renderer gives native code landscape sizes.
        assertTrue(width < height);

        renderer.onSurfaceCreated(null, null);
        boolean initialised = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FCNative")) {
            // The start of the message holds values that depend on setup, so only its fixed tail
            // ending in the swapped sizes is matched.
            initialised |= item.msg.startsWith("nativeInit(") && item.msg.endsWith(", 5.3, 0, 0, " + height + ", " + width + ", 0)");
        }
        assertTrue(initialised);
        assertTrue(logged("FCNative", "nativeSetDevice(" + Build.MODEL + ")"));
        assertTrue(FCRenderer.wasInitCall);

        // An 800×480 surface keeps the unspecified orientation while 480×800 requests landscape;
        // both calls give native code 800×480, hence the count of two.
        renderer.onSurfaceChanged(null, 800, 480);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, game.getRequestedOrientation());
        renderer.onSurfaceChanged(null, 480, 800);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        assertEquals(2, count("FCNative", "nativeResize(800, 480)"));
    }

    @Test
    public void haltedFramesAreClearedToWhiteAndRenderedAgain() {
        List<String> calls = new ArrayList<String>();
        // A proxy GL10 records each call with its arguments and does nothing else, so the test can
        // list exactly what a halted frame draws.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
                (proxy, method, args) -> {
                    calls.add(method.getName() + Arrays.toString(args));
                    return null;
                });
        int[] renders = new int[1];
        // Replacing mGLView with a subclass that counts requestRender shows that a halted frame
        // asks for another render.
        game.mGLView = new FCGLSurfaceView(game) {
            @Override
            public void requestRender() {
                renders[0]++;
            }
        };

        // While halted, the frame is cleared to opaque white on the colour and depth buffers, and
        // native rendering is skipped.
        renderer.m_bNativeHalted = true;
        renderer.onDrawFrame(gl);
        assertEquals(Arrays.asList("glClearColor[1.0, 1.0, 1.0, 1.0]",
                "glClear[" + (GLES11.GL_COLOR_BUFFER_BIT | GLES11.GL_DEPTH_BUFFER_BIT) + "]"), calls);
        assertEquals(1, renders[0]);
        assertFalse(logged("FCNative", "nativeRender()"));

        renderer.m_bNativeHalted = false;
        renderer.onDrawFrame(gl);
        assertTrue(logged("FCNative", "nativeRender()"));
    }

    @Test
    public void effectsPlayThroughTheSoundPoolAfterTheirLastStreamStops() {
        // Sound 0 plays R.raw.fx_collision through the sound pool with loop 2; the FC log order
        // shows its previous stream was stopped first.
        renderer.playSound(0, 2);

        assertEquals(2, shadowOf(FCRenderer.soundPool).getResourcePlaybacks(R.raw.fx_collision).get(0).loop);
        assertTrue(logIndex("stopSound(0)") < logIndex("playSound(0, 2)"));

        // Index SOUNDS_NB, one past the last effect, does not play through the pool; it logs
        // playSound1 once instead.
        renderer.playSound(FCRenderer.SOUNDS_NB, 0);
        assertEquals(1, count("FC", "playSound1"));
    }

    @Test
    public void musicIsNotRestartedWhilePlayingAndFollowsPauseAndResumeOnceInitialised() {
        // Index 10 plays music through the static MediaPlayer; asking again while it plays keeps
        // the same player.
        renderer.playSound(10, 0);
        MediaPlayer music = FCRenderer.musicPlayer;
        assertTrue(music.isPlaying());
        renderer.playSound(10, 0);
        assertSame(music, FCRenderer.musicPlayer);

        // Pausing stops the music, marks the game paused and calls nativePause. With wasInitCall
        // false, resume neither restarts the music nor calls nativeResume.
        controller.pause();
        assertFalse(music.isPlaying());
        assertTrue(FlightControl.IS_PAUSED);
        assertTrue(logged("FCNative", "nativePause()"));
        controller.resume();
        assertFalse(music.isPlaying());
        assertFalse(logged("FCNative", "nativeResume()"));

        // Once wasInitCall is set, a pause followed by a resume restarts the music and reaches
        // nativeResume.
        FCRenderer.wasInitCall = true;
        controller.pause().resume();
        assertTrue(music.isPlaying());
        assertTrue(logged("FCNative", "nativeResume()"));
    }

    @Test
    public void quitReleasesAudioEndsTheAdsLibraryAndFinishes() {
        renderer.playSound(10, 0);

        // With the default store no stopSound(0) is logged. The pool and player are released,
        // native code is told it is done, the initialised ad managers get onDestroy, and the
        // activity finishes unpaused.
        renderer.appDestroy();

        assertNull(FCRenderer.soundPool);
        assertNull(FCRenderer.musicPlayer);
        assertFalse(logged("FC", "stopSound(0)"));
        assertTrue(logged("FCNative", "nativeDone()"));
        assertTrue(logged("ChartBoostManager", "onDestroy()"));
        assertFalse(FlightControl.IS_PAUSED);
        assertTrue(game.isFinishing());
    }

    @Test
    public void quitWithTheAmazonStoreStopsEverySoundBeforeDroppingThePool() {
        // With the second store type, every effect from 0 to SOUNDS_NB-1 is stopped before the
        // pool is dropped.
        FlightControl.storeType = NMALib.Store.AMAZON;

        renderer.appDestroy();

        for (int i = 0; i < FCRenderer.SOUNDS_NB; i++) {
            assertTrue(logged("FC", "stopSound(" + i + ")"));
        }
        assertNull(FCRenderer.soundPool);
        assertTrue(game.isFinishing());
    }

    private String openedUrl() {
        return shadowOf(game).getNextStartedActivity().getDataString();
    }

    @Test
    public void buyAndPrivacyPagesOpenByStoreType() {
        // With an empty argument, the buy page depends on the store: the default store opens the
        // app's details page, and the other store opens BUY_URL_AMAZON. The privacy page opens a
        // fixed address.
        renderer.openURLInBrowser("");
        assertEquals("market://details?id=com.syravan.flightcontrol", openedUrl());
        FlightControl.storeType = NMALib.Store.AMAZON;
        renderer.openURLInBrowser("");
        assertEquals(FCRenderer.BUY_URL_AMAZON, openedUrl());
        renderer.openTRUSTEInBrowser("");
        assertEquals("https://www.publisher.example/privacy", openedUrl());
    }

    @Test
    public void browserThreadOpensItsUrlOrTheBuyPageWithItsEvent() {
        // A non-empty URL is opened as given; an empty one opens the store search and logs the
        // buy-touched analytics event.
        new BrowserThread("https://www.publisher.example/news", game).run();
        assertEquals("https://www.publisher.example/news", openedUrl());

        new BrowserThread("", game).run();
        assertEquals("market://search?q=pname:com.syravan.flightcontrol", openedUrl());
        assertTrue(logged("FlurryAgent", "buy_screen_stats {buy_screen=buy_touched}"));
    }
}
