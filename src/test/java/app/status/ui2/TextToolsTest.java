package app.status.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.TestSupport;
import dordefen.com.whatsappstatussaver.activities.MainActivity;
import whatsapp.status.saver.R;

/** The three text tool pages of the main screen, each through its real fragment in the pager. */
@RunWith(RobolectricTestRunner.class)
public class TextToolsTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        TestSupport.resetDatabases();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private View page(int position, Class<? extends Fragment> type) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.requireView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString();
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private void pressAndWaitForToast(View root, int button) {
        ShadowToast.reset();
        root.findViewById(button).performClick();
        TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void repeaterRepeatsByLinesAndCopiesAndAsksForEmptyFields() {
        View root = page(5, TextRepeaterFragment.class);
        type(root, R.id.no_of_linesET, "3");
        type(root, R.id.textET, "Hi");
        assertTrue(text(root, R.id.textSizeTV), text(root, R.id.textSizeTV).endsWith("6.00 Bytes"));
        pressAndWaitForToast(root, R.id.generateBtn);
        assertEquals("Repeated text has generated", toast());
        assertEquals("Hi\nHi\nHi\n", text(root, R.id.repeaterOutputTV));
        assertEquals("Hi\nHi\nHi\n", clipboard());
        assertEquals(View.VISIBLE, root.findViewById(R.id.shareLayout).getVisibility());

        type(root, R.id.no_of_linesET, "");
        pressAndWaitForToast(root, R.id.generateBtn);
        assertEquals("Please Enter Number of lines.", toast());
        type(root, R.id.no_of_linesET, "3");
        type(root, R.id.textET, "");
        pressAndWaitForToast(root, R.id.generateBtn);
        assertEquals("Please Enter your text Or Send Blank Message.", toast());
    }

    @Test
    public void repeaterCutsAnOversizedLineCountToTheSizeLimit() {
        View root = page(5, TextRepeaterFragment.class);
        type(root, R.id.textET, "HiHiHiHi");
        type(root, R.id.no_of_linesET, "300000000");
        assertEquals("30000", text(root, R.id.no_of_linesET));
        type(root, R.id.no_of_linesET, "12345678901");
        assertEquals("12345", text(root, R.id.no_of_linesET));
    }

    @Test
    public void repeaterOnANewScreenJoinsAsItsBoxesShow() {
        View root = page(5, TextRepeaterFragment.class);
        root.findViewById(R.id.blankMsgCB).performClick();
        root.findViewById(R.id.newLineCB).performClick();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        root = page(5, TextRepeaterFragment.class);
        type(root, R.id.no_of_linesET, "2");
        type(root, R.id.textET, "Hi");
        pressAndWaitForToast(root, R.id.generateBtn);
        assertEquals("Hi\nHi\n", text(root, R.id.repeaterOutputTV));
    }

    @Test
    public void secretTextRoundTripsAndRejectsAnInvalidSecret() {
        View root = page(6, SecretTextFragment.class);
        String plain = "Grüße, привет ✓ 你好";
        type(root, R.id.simpleInputET, plain);
        pressAndWaitForToast(root, R.id.encryptBtn);
        assertEquals("Secret text created and copied!", toast());
        String secret = text(root, R.id.normalToSecretTV);
        assertNotEquals(plain, secret);
        assertEquals(secret, clipboard());

        type(root, R.id.encryptedInputET, secret);
        pressAndWaitForToast(root, R.id.decryptBtn);
        assertEquals(plain, text(root, R.id.secretToNormalTV));

        type(root, R.id.encryptedInputET, "not a secret");
        pressAndWaitForToast(root, R.id.decryptBtn);
        assertEquals("Not a valid Secret text", toast());
        assertEquals(plain, text(root, R.id.secretToNormalTV));
    }

    @Test
    public void openChatStartsTheLinkInEitherAppAndAsksForAMissingNumber() {
        View root = page(7, OpenChatFragment.class);
        for (String pkg : new String[]{"com.whatsapp", "com.whatsapp.w4b"}) {
            ComponentName chat = new ComponentName(pkg, pkg + ".Chat");
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme("https");
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(chat);
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(chat, filter);
        }
        shadowOf(activity).clearNextStartedActivities();
        type(root, R.id.countryCodeET, "91");
        type(root, R.id.phoneInputEt, "5550100");
        int[] buttons = {R.id.openWAChatTV, R.id.openWBChatTV};
        String[] packages = {"com.whatsapp", "com.whatsapp.w4b"};
        for (int i = 0; i < 2; i++) {
            root.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(packages[i], started.getPackage());
            assertEquals("https://api.whatsapp.com/send?phone=+915550100&text=Hi", started.getDataString());
        }

        type(root, R.id.phoneInputEt, "");
        ShadowToast.reset();
        root.findViewById(R.id.openWAChatTV).performClick();
        assertEquals("Oops! Country code or phone number missing.", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
