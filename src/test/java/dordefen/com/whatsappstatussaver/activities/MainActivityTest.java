package dordefen.com.whatsappstatussaver.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.TestSupport;
import app.prefs.AppPreferences;
import app.status.ui.StatusPagerAdapter;
import app.status.ui2.SavedStatusFragment;
import whatsapp.status.saver.R;

/** The main screen sets the defaults and shows the nine pages under tabs; its Settings page stores what the pages read. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;
    private ViewPager pager;

    @Before
    public void openMainScreen() {
        // Runs before the activity is built, so nothing the screen reads on creation carries over
        // from another test.
        TestSupport.resetDatabases();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = main.findViewById(R.id.viewPager);
    }

    /**
     * Jumps without animation, then runs the queued main-thread work so the page's fragment has
     * its view before anything is checked.
     */
    private void showPage(int page) {
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView.LayoutManager savedPageLayout() {
        // Only a fragment with a view counts, because the pager can keep page fragments whose
        // views are gone.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SavedStatusFragment && f.getView() != null) {
                return ((RecyclerView) f.getView().findViewById(R.id.recyclerViewMedia_ss)).getLayoutManager();
            }
        }
        // Reached when no saved-status fragment has a view at the moment of the call.
        throw new AssertionError("saved page not shown");
    }

    @Test
    public void setsDefaultsAndShowsNinePagesUnderTabs() {
        assertTrue(AppPreferences.isGridLayout(main)); // stored by initDefaults; the getter alone says false
        assertTrue(pager.getAdapter() instanceof StatusPagerAdapter);
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("status", "saved", "whatsapp", "signal", "telegram",
                "repeater", "secret", "open chat", "settings"), titles);
        assertEquals(9, pager.getAdapter().getCount());
    }

    @Test
    public void titleNamesTheShownPageNotTheNeighbourThePagerMakes() {
        assertEquals("Current Status", main.getTitle().toString());
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Saved Status", main.getTitle().toString());
        tabs.getTabAt(0).select(); // back to a page whose view is kept: no page makes its view
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Current Status", main.getTitle().toString());
        showPage(7);
        assertEquals("Chat Directly", main.getTitle().toString());
    }

    @Test
    public void settingsSwitchesStoreTheirSettingAndTheSavedPageReadsTheLayout() {
        // Matches the stored grid default checked in the first test.
        assertTrue(savedPageLayout() instanceof StaggeredGridLayoutManager);

        // Page 8 is the settings page.
        showPage(8);
        CompoundButton grid = main.findViewById(R.id.gridLayoutSwitch);
        CompoundButton wb = main.findViewById(R.id.wbStatusSwitch);
        CompoundButton notify = main.findViewById(R.id.notificationSwitch);
        assertTrue(grid.isChecked());
        assertFalse(wb.isChecked());
        assertTrue(notify.isChecked());
        // Each click flips a switch and must store its setting at once, since the preferences are
        // read right after with no idle.
        grid.performClick();
        wb.performClick();
        notify.performClick();
        assertFalse(AppPreferences.isGridLayout(main));
        assertTrue(AppPreferences.isShowWBStatuses(main));
        assertFalse(AppPreferences.isNotification(main));

        // Showing the saved page again must give a linear list, so the page reads the stored
        // setting rather than keeping its grid.
        showPage(1);
        assertTrue(savedPageLayout() instanceof LinearLayoutManager);
    }
}
