package dordefen.com.whatsappstatussaver.activities;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.prefs.AppPreferences;
import app.status.ui.StatusPagerAdapter;
import whatsapp.status.saver.R;

/**
 * Shows the nine pages of StatusPagerAdapter under their tabs. The adapter uses
 * BEHAVIOR_SET_USER_VISIBLE_HINT because SavedStatusFragment refreshes in setUserVisibleHint.
 * The title is StatusPagerAdapter.titles of the shown page: each page sets its own title when its
 * view is made, and the pager also makes the neighbours of the shown page, so it is set again then.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Defaults are stored before the pager makes any page, since pages read preferences when
        // their views are made.
        AppPreferences.initDefaults(this);

        final ViewPager viewPager = findViewById(R.id.viewPager);
        // Added before the adapter; the first page is never reported as selected, so its title
        // comes from the lifecycle callback below.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTitle(StatusPagerAdapter.titles[position]);
            }
        });
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                setTitle(StatusPagerAdapter.titles[viewPager.getCurrentItem()]);
            }
        }, false);
        viewPager.setAdapter(new StatusPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT, this));
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // The tab labels come from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
