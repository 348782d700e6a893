/*
 * Supplies the nine main tabs to a ViewPager. getItem creates a new fragment for each index from 0
 * to 8, and getPageTitle returns the matching short title in lower case. The tab count comes from
 * shortTitles, so that array and the switch in getItem must keep the same order and length.
 */
package app.status.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.status.ui2.OpenChatFragment;
import app.status.ui2.SavedStatusFragment;
import app.status.ui2.SecretTextFragment;
import app.status.ui2.SettingsFragment;
import app.status.ui2.SignalChatFragment;
import app.status.ui2.StatusFragment;
import app.status.ui2.TelegramChatFragment;
import app.status.ui2.TextRepeaterFragment;
import app.status.ui2.WhatsAppChatFragment;

public class StatusPagerAdapter extends FragmentPagerAdapter {

    /**
     * Longer labels in the same order as the tabs; this class itself reads only shortTitles.
     */
    public static String[] titles = {"Current Status","Saved Status","WhatsApp Chat","Signal Chat","Telegram Chat","Text Repeater","Secret Text","Chat Directly","Settings"};

    private Activity activity;

    private static String[] shortTitles = {"Status","Saved","WhatsApp","Signal","Telegram","Repeater","Secret","Open Chat","Settings"};


    /**
     * behavior is passed straight to FragmentPagerAdapter, which uses it to decide how off-screen
     * fragments' lifecycles are handled.
     */
    public StatusPagerAdapter(FragmentManager fm, int behavior, Activity activity) {
        super(fm, behavior);
        this.activity=activity;



    }

    @Override
    public int getCount() {

        return shortTitles.length;
    }
    @Override
    public CharSequence getPageTitle(int position) {

        // For example, index 7 gives "open chat".
        return shortTitles[position].toLowerCase();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position, so a
        // new instance on each call is expected.
        switch (position) {
            case 0:
                return new StatusFragment();
            case 1:
                return new SavedStatusFragment();
            case 2:
                return new WhatsAppChatFragment();
            case 3:
                return new SignalChatFragment();
            case 4:
                return new TelegramChatFragment();
            case 5:
                return new TextRepeaterFragment();
            case 6:
                return new SecretTextFragment();
            case 7:
                return new OpenChatFragment();
            case 8:
                return new SettingsFragment();

        }
        // Any index outside 0–8 falls back to the first tab's fragment.
        return new StatusFragment();
    }
}
