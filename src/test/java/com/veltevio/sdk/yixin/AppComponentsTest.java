package com.veltevio.sdk.yixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;

import im.yixin.gamesdk.util.ApiChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppComponentsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
    }

    @Test
    public void appStartMarksTheApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof YiXinApplication);
        RuntimeEnvironment.getApplication().onCreate();
        assertFalse(ApiChecker.getInstance().apiWarnInfo().contains("YXApplication"));
    }

    @Test
    public void splashSetsItsColourAndStartsTheGame() {
        Activity splash = Robolectric.buildActivity(YiXinSplashActivity.class).setup().get();
        assertEquals(Color.WHITE, ((ColorDrawable) splash.getWindow().getDecorView().getBackground()).getColor());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.veltevio.sdk.third.MAIN", next.getAction());
        assertTrue(next.hasCategory(Intent.CATEGORY_DEFAULT));
        assertEquals(splash.getPackageName(), next.getPackage());
        assertTrue(splash.isFinishing());
    }
}
