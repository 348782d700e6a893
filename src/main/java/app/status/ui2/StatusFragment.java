package app.status.ui2;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.prefs.AppPreferences;
import app.status.ui.StatusListAdapter;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

import whatsapp.status.saver.R;

/**
 * Lists the current status files of the statuses folder, in a grid or a list by the layout
 * preference, and reloads them on a pull.
 */
public class StatusFragment extends Fragment {
    private Activity hostActivity;
    private TextView emptyMessage;
    private SwipeRefreshLayout refreshLayout;
    private StatusListAdapter mediaAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_saved_status, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewMedia_ss);
        emptyMessage = rootView.findViewById(R.id.message_ss);
        refreshLayout = rootView.findViewById(R.id.pullToRefresh);
        hostActivity = getActivity();
        hostActivity.setTitle("Current Status");

        // The layout preference is read only here, so a change in the settings shows when this
        // view is made again.
        if (AppPreferences.isGridLayout(hostActivity)) {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        }
        recyclerView.setHasFixedSize(true);
        // Starts empty; loadFiles right below fills it.
        mediaAdapter = new StatusListAdapter(new ArrayList<>(), new ArrayList<>(), hostActivity);
        recyclerView.setAdapter(mediaAdapter);
        loadFiles();

        refreshLayout.setOnRefreshListener(() -> {
            // The listing runs on this thread and is done by now, so the spinner can stop at once.
            loadFiles();
            refreshLayout.setRefreshing(false);
        });
        return rootView;
    }

    private void loadFiles() {
        ArrayList<File> files = AppUtils.listMediaFiles(AppUtils.getStatusesFolder(hostActivity));
        mediaAdapter.setFiles(files);
        // The empty message also shows when the folder is missing, since the list is then empty.
        emptyMessage.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
