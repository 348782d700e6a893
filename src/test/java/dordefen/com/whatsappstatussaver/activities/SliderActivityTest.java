package dordefen.com.whatsappstatussaver.activities;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.prefs.AppPreferences;
import dordefen.com.whatsappstatussaver.services.NotificationCaptureService;
import whatsapp.status.saver.R;

/** The walkthrough's button leads through its six pages, each step on its own condition, to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SliderActivityTest {

    private SliderActivity slider;
    private ViewPager pager;

    /** Presses the button and returns the page it leaves the walkthrough on. */
    private int press() {
        slider.findViewById(R.id.startButton).performClick();
        // The page change may be posted, so the looper is run before the current item is read.
        shadowOf(Looper.getMainLooper()).idle();
        return pager.getCurrentItem();
    }

    private String nextStartedAction() {
        return shadowOf(slider).getNextStartedActivity().getAction();
    }

    @Test
    public void walksFromFirstPageToMainScreenOnlyWithPermissionsAndAccess() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the storage step passes without a permission prompt.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // An empty listener list means no notification access, which keeps page 2 from moving on.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        slider = Robolectric.buildActivity(SliderActivity.class).setup().get();
        pager = slider.findViewById(R.id.sliderViewPager);
        // Six pages, indexed 0 to 5.
        assertEquals(6, pager.getAdapter().getCount());

        assertEquals(1, press());
        assertEquals(2, press()); // storage permissions granted through Dexter

        // Without notification access page 2 stays put and offers the listener settings.
        assertEquals(2, press());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button is what opens the notification listener settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", nextStartedAction());

        // Lists this app's own service as an enabled listener; only then does page 2 let the
        // button move on.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationCaptureService.class).flattenToString());
        assertEquals(3, press());
        assertEquals(4, press());
        // Moving from page 3 to 4 opens this package's app details settings.
        Intent autoStart = shadowOf(slider).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, autoStart.getAction());
        assertEquals("package:" + app.getPackageName(), autoStart.getDataString());
        assertEquals(5, press());
        // Moving to page 5 opens the battery optimization settings and turns the button into the
        // accept-terms button.
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, nextStartedAction());
        assertEquals(slider.getString(R.string.accept_terms_and_condtions),
                ((TextView) slider.findViewById(R.id.startButton)).getText().toString());

        assertFalse(AppPreferences.isTncAccepted(slider));
        // The last press stores acceptance, starts the main screen and finishes the walkthrough.
        press();
        assertTrue(AppPreferences.isTncAccepted(slider));
        assertEquals(MainActivity.class.getName(),
                shadowOf(slider).getNextStartedActivity().getComponent().getClassName());
        assertTrue(slider.isFinishing());
    }

    @Test
    public void storagePageMovesOnBelowApi23WhereNoPermissionIsAsked() {
        // No permission is granted here, so only the lowered API level lets the storage page move
        // on.
        slider = Robolectric.buildActivity(SliderActivity.class).setup().get();
        pager = slider.findViewById(R.id.sliderViewPager);
        assertEquals(1, press());
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field, so it is changed through reflection; the finally block
        // restores it for the tests that follow.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            assertEquals(2, press());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
