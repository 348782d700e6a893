package app.status.ui2;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.prefs.AppPreferences;
import whatsapp.status.saver.R;

/**
 * One switch for each setting the app reads; each shows the stored value and stores a change.
 */
public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        // getActivity can be null while detached; the title is then skipped, and that same null is
        // still passed to AppPreferences below.
        final Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle("Settings");
        }

        SwitchCompat gridLayoutSwitch = rootView.findViewById(R.id.gridLayoutSwitch);
        SwitchCompat wbStatusSwitch = rootView.findViewById(R.id.wbStatusSwitch);
        SwitchCompat notificationSwitch = rootView.findViewById(R.id.notificationSwitch);

        // The stored values are shown before the listeners are attached, so showing them does not
        // write them back.
        gridLayoutSwitch.setChecked(AppPreferences.isGridLayout(activity));
        wbStatusSwitch.setChecked(AppPreferences.isShowWBStatuses(activity));
        notificationSwitch.setChecked(AppPreferences.isNotification(activity));

        // Every change is stored at once; there is no save step.
        gridLayoutSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> AppPreferences.setGridLayout(isChecked, activity));
        wbStatusSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> AppPreferences.setShowWBStatuses(isChecked, activity));
        notificationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> AppPreferences.setNotification(isChecked, activity));
        return rootView;
    }
}
