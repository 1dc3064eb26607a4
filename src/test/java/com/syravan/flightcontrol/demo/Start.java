package com.syravan.flightcontrol.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, as Android does: the launcher activity is resolved from
 * the manifest and created, and the activity it starts is followed through create, start and
 * resume. Prints which activity runs and what its content view is.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Returns the activity that runs once the launcher has done its work. */
    static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity startup = Robolectric.buildActivity(activityClass(launcher), launcher).create().get();
        Intent started = shadowOf(startup).getNextStartedActivity();
        return Robolectric.buildActivity(activityClass(started), started).create().start().resume().visible().get();
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    static String contentViewName(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(0).getClass().getSimpleName();
    }

    @Test
    public void run() throws Exception {
        Activity running = launch();
        System.out.println("Running: " + running.getClass().getSimpleName() + ", content view: " + contentViewName(running));
    }
}
