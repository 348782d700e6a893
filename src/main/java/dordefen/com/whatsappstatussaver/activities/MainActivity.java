package dordefen.com.whatsappstatussaver.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.prefs.AppPreferences;
import app.status.ui.StatusPagerAdapter;
import whatsapp.status.saver.R;

/**
 * Shows the nine pages of StatusPagerAdapter under their tabs. The adapter uses
 * BEHAVIOR_SET_USER_VISIBLE_HINT because SavedStatusFragment refreshes in setUserVisibleHint.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppPreferences.initDefaults(this);

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new StatusPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT, this));
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
    }
}
