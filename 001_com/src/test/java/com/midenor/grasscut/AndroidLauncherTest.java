/*
 * Builds AndroidLauncher under Robolectric without running its lifecycle. The test checks that
 * rateApp and shareApp start activities pointing at the app's market page, read back in order
 * through getNextStartedActivity.
 */
package com.midenor.grasscut;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void rateAndShareOpenTheStorePage() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        String page = "market://details?id=" + launcher.getPackageName();

        launcher.rateApp();
        Intent rate = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(page, rate.getDataString());

        launcher.shareApp();
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is carried inside the chooser intent's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(page, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
