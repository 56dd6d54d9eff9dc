/*
 * Launches SplashScreenActivity and checks that it starts ActivityMain and finishes. It then
 * builds ActivityMain from that same intent and finds the navigation drawer open.
 */
package com.galmevia.android.sputnik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void launcherOpensActivityMainAndFinishes() {
        // Device.setUp runs before any activity is built.
        Device.setUp();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), started.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
        // Built from the splash's own intent, so whatever that intent carries reaches
        // ActivityMain.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, started).setup().get();
        assertEquals(true, main.drawerFragment.isDrawerOpen());
    }
}
