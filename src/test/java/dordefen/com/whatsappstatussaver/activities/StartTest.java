package dordefen.com.whatsappstatussaver.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.prefs.AppPreferences;

/** The launcher routes to the walkthrough until its terms are accepted, then to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent startedBySplash() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The splash starts its next screen during setup; this takes that intent.
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void opensWalkthroughUntilTermsAreAcceptedThenMainScreen() {
        assertEquals(SliderActivity.class.getName(), startedBySplash().getComponent().getClassName());

        // Built but not set up: used only as a Context for the preference, so it starts nothing
        // itself.
        Activity any = Robolectric.buildActivity(SplashScreenActivity.class).get();
        AppPreferences.setTncAccepted(true, any);
        Intent next = startedBySplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Opened with the splash's own intent, the main screen must not finish itself.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(false, main.isFinishing());
    }
}
