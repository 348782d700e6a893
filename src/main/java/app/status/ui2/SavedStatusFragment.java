/*
 * Lists image and video files from a fixed folder on external storage, newest first, and lets the
 * user multi-select them to delete or share. A long press starts a contextual action mode; further
 * taps toggle files in selectedFiles, and each change reaches the adapter through updateAdapter.
 * When the action mode ends, the selection is copied into previousSelection, so the share dialog
 * can still send those files after selectedFiles is reset. Refreshing rescans only when the stored
 * refresh flag is set, and every dialog is dismissed on pause and destroy.
 */
package app.status.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.files.LastModifiedFileComparator;

import app.prefs.AppPreferences;
import app.status.ui.SavedStatusAdapter;
import app.util.AppUtils;
import app.util.FileShareUtils;
import app.util.RecyclerClickListener;
import app.util.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

import whatsapp.status.saver.R;

public class SavedStatusFragment extends Fragment {
    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    private Activity hostActivity;
    private LinearLayoutManager layoutManager;
    private ActionBar actionBar;
    private Menu actionMenu;
    /**
     * Current listing; updateAdapter and refreshFiles make the adapter hold this same list object,
     * though at creation the adapter gets its own separately loaded list.
     */
    private ArrayList<File> savedFiles = new ArrayList<>();
    private ArrayList<File> selectedFiles = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView emptyMessage;
    /**
     * True from the long press that opens the action mode until onDestroyActionMode; while false,
     * plain taps select nothing.
     */
    private boolean selectionMode = false;
    private ActionMode actionMode;
    private SavedStatusAdapter mediaAdapter;
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    showDeleteDialog();
                    return true;
                case R.id.action_select_all_saved_status:
                    selectAll();
                    return true;
                case R.id.action_share:
                    FileShareUtils.shareFiles(getActivity(), selectedFiles);
                    // Finishing the mode runs onDestroyActionMode, which saves and clears the
                    // selection and redraws the list.
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                    return true;
                case R.id.action_share_whatsapp:
                    // The dialog shares previousSelection, not selectedFiles; it relies on the
                    // finish below, whose onDestroyActionMode copies the current selection into
                    // previousSelection.
                    if (shareDialog != null && !shareDialog.isShowing())
                        shareDialog.show();
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.contextual_menu_saved_status, menu);
            actionMenu = menu;
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            actionMode = null;
            selectionMode = false;
            // Order matters: previousSelection must copy selectedFiles before that field is
            // replaced by an empty list, or the share dialog would have no files to send.
            previousSelection = new ArrayList<>();
            previousSelection.addAll(selectedFiles);
            selectedFiles = new ArrayList<>();
            updateAdapter();
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Every item is forced into the bar; returning false reports that the menu and mode
            // were not otherwise changed.
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            return false;
        }
    };
    /**
     * Selection captured when the action mode ends; read by the share dialog's two package
     * buttons.
     */
    private ArrayList<File> previousSelection = new ArrayList<>();
    // share dialog related
    private Dialog shareDialog;
    /**
     * Kept so the previous native ad can be destroyed when a newer one is delivered.
     */
    private UnifiedNativeAd nativeAd;
    private com.google.android.gms.ads.AdLoader adLoader;

    private void showDeleteDialog() {
        // requireNonNull throws if the fragment is detached when delete is chosen.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Objects.requireNonNull(getContext()));
        builder.setIcon(R.drawable.ic_delete_forever_black_24dp);
        builder.setCancelable(true)
                .setTitle("Want to delete?").setPositiveButton("Delete", (dialog, id) -> deleteSelectedFiles())
                .setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss());
        builder.create().show();
    }

    /**
     * isDeleted tells whether any selected file was deleted, failed whether any existing one was
     * not. If no selected file exists, isDeleted stays false and the error toast is shown.
     */
    private void deleteSelectedFiles() {
        boolean isDeleted = false;
        boolean failed = false;
        for (File selectedFile : selectedFiles) {
            if (selectedFile.exists()) {
                if (selectedFile.delete()) {
                    isDeleted = true;
                } else {
                    failed = true;
                }
            }
        }
        if (isDeleted) {
            //get each item and search in for files and delete
            try {
                // For example, with a.jpg and b.jpg selected and only a.jpg actually deleted,
                // a.jpg's entry leaves savedFiles while b.jpg still exists, so its entry stays.
                for (int j = 0; j < selectedFiles.size(); j++) {
                    File currentItem = selectedFiles.get(j);
                    //searching item in whole files to delete
                    Iterator<File> iterator = savedFiles.iterator();
                    while (iterator.hasNext()) {
                        String fileName = iterator.next().getName();
                        // Entries are matched to the selected files that are gone from disk by
                        // name, ignoring case, so every listed file sharing a name with one is
                        // removed from the list.
                        if (fileName.equalsIgnoreCase(currentItem.getName()) && !currentItem.exists()) {
                            //remove that item from files list
                            iterator.remove();
                        }
                    }
                }
                // Finishing the mode clears the selection and calls updateAdapter, which redraws
                // with the pruned list.
                if (actionMode != null) {
                    actionMode.finish();
                }
                ToastHelper.showToastWithDuration(getActivity(), failed ? "Error in deleting the file." : "File(s) deleted Successfully.", false, Gravity.CENTER, R.color.colorRed);
            } catch (Exception ignored) {
            }
        } else {
            ToastHelper.showToastWithDuration(getActivity(), "Error in deleting the file.", false, Gravity.CENTER, R.color.colorRed);
        }
    }

    private ArrayList<File> loadSavedFiles(String folder) {
        // folder is appended directly to the storage root path, so it must begin and end with a
        // separator, as every caller's value does.
        File directory = new File(Environment.getExternalStorageDirectory().toString() + folder);
        // Put all files in array
        ArrayList<File> inFiles = new ArrayList<>();
        // listFiles returns null for a missing or unreadable folder; the sort then throws and is
        // swallowed, and the null check below yields an empty list.
        File[] files = directory.listFiles();
        try {
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        } catch (Exception ignored) {
        }
        if (files != null) {
            for (File file : files) {
                // Only names ending in these four lowercase extensions are kept, so a file named
                // X.JPG is skipped; the contains check drops duplicates at linear cost per file.
                if (file.getName().endsWith(".jpg") || file.getName().endsWith(".gif") || file.getName().endsWith(".png") || file.getName().endsWith(".mp4")) {
                    if (!inFiles.contains(file))
                        inFiles.add(file);
                }
            }
        }
        return inFiles;
    }

    private void setupShareDialog() {
        // Built once per fragment instance; later calls do nothing. A native ad load starts at
        // once, and each dismissal requests another ad through the stored adLoader.
        if (shareDialog == null) {
            Log.d("nativeAdLoader_count", "true");
            shareDialog = new Dialog(hostActivity);
            shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            shareDialog.setContentView(R.layout.share_via_wa_dialog);
            try {
                // Widening to full width is wrapped so a failure here leaves the default size
                // instead of crashing.
                shareDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            } catch (Exception ignored) {
            }

            TextView waTV = shareDialog.findViewById(R.id.file_shareViaWATV);
            TextView wbTV = shareDialog.findViewById(R.id.file_shareVia_WB_TV);
            FrameLayout nativeAdFrameLayout = shareDialog.findViewById(R.id.file_saved_dialog_native_ad_fl);
            TextView shareDialogClose = shareDialog.findViewById(R.id.shareViaWADialogClose);
            //load ads
            loadNativeAd(nativeAdFrameLayout);

            waTV.setOnClickListener(v -> {
                FileShareUtils.shareFilesToPackage("com.whatsapp", getActivity(), previousSelection);
                shareDialog.dismiss();
            });
            wbTV.setOnClickListener(v -> {
                FileShareUtils.shareFilesToPackage("com.whatsapp.w4b", getActivity(), previousSelection);
                shareDialog.dismiss();
            });
            shareDialog.setOnDismissListener(dialog -> {
                if (adLoader != null)
                adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            });
            shareDialogClose.setOnClickListener(view -> shareDialog.dismiss());
        }
    }
    private void bindViews() {
        recyclerView = rootView.findViewById(R.id.recyclerViewMedia_ss);
        emptyMessage = rootView.findViewById(R.id.message_ss);
        refreshLayout = rootView.findViewById(R.id.pullToRefresh);
    }
    private void loadNativeAd(FrameLayout nativeAdLayout) {
        Activity activity = getActivity();
        if (activity != null) {
            // Does nothing when detached. adLoader is stored so the share dialog's dismiss
            // listener can reuse it; each delivered ad destroys the previous one and replaces
            // whatever view the frame held.
            com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(activity, AppUtils.getAdUnitId());
            builder.forUnifiedNativeAd(unifiedNativeAd -> {
                // You must call destroy on old ads when you are done with them,
                // otherwise you will have a memory leak.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                UnifiedNativeAdView nativeAdView =
                        (UnifiedNativeAdView) View.inflate(activity, R.layout.ad_unified, null);
                AppUtils.populateNativeAdView(unifiedNativeAd, nativeAdView);
                nativeAdLayout.removeAllViews();
                nativeAdLayout.addView(nativeAdView);
            });

            com.google.android.gms.ads.AdListener adListener =
                    new com.google.android.gms.ads.AdListener() {
                        // A failed load leaves the frame with whatever it already shows.
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }
                    };
            builder.withAdListener(adListener);

            adLoader = builder.build();

            adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        }
    }
    private void toggleSelection(int position) {
        if (actionMode != null) {
            // Ignored outside an action mode or for an out-of-range position. Membership uses
            // File.equals, so tapping the same position twice restores the selection; deselecting
            // the last file clears the title and ends the mode.
            if (position >= 0 && !savedFiles.isEmpty() && savedFiles.size() > position) {
                if (selectedFiles.contains(savedFiles.get(position))) {
                    selectedFiles.remove(savedFiles.get(position));
                } else {
                    selectedFiles.add(savedFiles.get(position));
                }
                if (selectedFiles.size() > 0) {
                    actionMode.setTitle("" + selectedFiles.size()); // show selected item count on action mode.;
                } else {
                    actionMode.setTitle("");
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                }
                updateAdapter();
            }
        }
    }

    private void refreshFiles() {
        try {
            // Rescans only when the stored refresh flag is set and then clears it, so repeated
            // visibility changes do not rescan. Exceptions, such as mediaAdapter still null before
            // onCreateView, are swallowed, yet the spinner below is stopped either way.
            if (AppPreferences.isRefresh(Objects.requireNonNull(getActivity()))) {
                mediaAdapter.files = loadSavedFiles("/WhatsAll/Saved Status/");
                // From here savedFiles and the adapter share one list object.
                savedFiles = mediaAdapter.files;
                emptyMessage.setVisibility(savedFiles.isEmpty() ? View.VISIBLE : View.GONE);
                mediaAdapter.notifyDataSetChanged();
                AppPreferences.setRefresh(false, getActivity());
                recyclerView.scheduleLayoutAnimation();
            }
        } catch (Exception ignored) {
        }
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void updateAdapter() {
        // Hands over the list objects themselves, not copies, so later in-place changes by
        // selectAll or deletion are seen by the adapter.
        mediaAdapter.selectedFiles = selectedFiles;
        mediaAdapter.files = savedFiles;
        mediaAdapter.notifyDataSetChanged();
    }

    private void selectAll() {
        if (actionMode != null) {
            // Cleared in place and refilled from savedFiles; with an empty listing the mode is
            // ended instead.
            selectedFiles.clear();
            selectedFiles.addAll(savedFiles);
            if (selectedFiles.size() > 0) {
                actionMode.setTitle("" + selectedFiles.size());
            } else {
                actionMode.setTitle("");
                if (actionMode != null)
                    actionMode.finish();
            }
            updateAdapter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_saved_status, container, false);
        //initialize the views
        bindViews();
        hostActivity = getActivity();

        if (hostActivity != null) {
            hostActivity.setTitle("Saved Status");
            actionBar = ((androidx.appcompat.app.AppCompatActivity) hostActivity).getSupportActionBar();
            if (actionBar != null && !actionBar.isShowing()) {
                actionBar.show();
            }
        }
        // Both managers are built; the stored preference picks a two-column staggered grid or a
        // single column.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager = new LinearLayoutManager(getActivity());
        if (getActivity() != null && AppPreferences.isGridLayout(getActivity())) {
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            recyclerView.setLayoutManager(layoutManager);
        }
        recyclerView.setHasFixedSize(true);
        // set adapter on recyclerView
        savedFiles = loadSavedFiles("/WhatsAll/Saved Status/");
        if (!savedFiles.isEmpty()) {
            emptyMessage.setVisibility(View.GONE);
        } else {
            emptyMessage.setVisibility(View.VISIBLE);
        }
        mediaAdapter = new SavedStatusAdapter(loadSavedFiles("/WhatsAll/Saved Status/"), selectedFiles, getActivity());
        recyclerView.setAdapter(mediaAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerClickListener(getContext(), recyclerView, new RecyclerClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View v, int position) {
                if (selectionMode) {
                    toggleSelection(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                if (!selectionMode) {
                    // A new list is assigned instead of clearing the old one, so the list the
                    // adapter still holds is not changed until toggleSelection's updateAdapter
                    // passes the new one.
                    selectedFiles = new ArrayList<>();
                    selectionMode = true;
                    Activity activity = getActivity();
                    // The null check keeps a second action mode from starting while one is still
                    // open.
                    if (actionMode == null && activity != null) {
                        actionMode = activity.startActionMode(actionModeCallback);
                    }
                }
                toggleSelection(position);
            }
        }));
        //show the top action bar
        if (actionBar != null && !actionBar.isShowing()) {
            actionBar.show();
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrollDy = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollDy = dy;
                // Ignored while the finger is dragging; in other scroll states, moving up or not
                // at all (dy at most 0) shows the action bar and moving down hides it.
                if (RecyclerView.SCROLL_STATE_DRAGGING != recyclerView.getScrollState()) {
                    if (scrollDy <= 0) {
                        //show action bar
                        if (actionBar != null && !actionBar.isShowing())
                            actionBar.show();
                    } else {
                        //hide top action bar
                        scrollDy = 0;
                        if (actionBar != null && actionBar.isShowing()) {
                            actionBar.hide();
                        }
                    }
                }
            }
        });
        refreshLayout.setOnRefreshListener(() -> {
            // Setting the flag first makes refreshFiles rescan instead of returning early.
            AppPreferences.setRefresh(true, Objects.requireNonNull(getActivity()));
            refreshFiles();
        });
        // Setup dialog
        setupShareDialog();
        // From API level 29 (Q) on, an extra view is shown and the empty message is replaced by an
        // alert text on a yellow background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            rootView.findViewById(R.id.download).setVisibility(View.VISIBLE);
            emptyMessage.setBackgroundColor(Color.YELLOW);
            emptyMessage.setText(R.string.alert_msg);
        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        // Dismisses the adapter's dialogs and this fragment's share dialog so none stays open
        // after the fragment is destroyed.
        super.onDestroy();
        if (mediaAdapter != null) {
            if (mediaAdapter.savedDialog != null) {
                mediaAdapter.savedDialog.dismiss();
            }
            if (mediaAdapter.shareDialog != null) {
                mediaAdapter.shareDialog.dismiss();
            }
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        // When the fragment becomes visible, refreshFiles runs, which rescans only if the refresh
        // flag is set.
        super.setUserVisibleHint(visible);
        if (visible) {
            refreshFiles();
        }
    }

    @Override
    public void onPause() {
        // Same dismissals as onDestroy, so no dialog remains open while the fragment is paused.
        super.onPause();
        if (mediaAdapter != null) {
            if (mediaAdapter.savedDialog != null) {
                mediaAdapter.savedDialog.dismiss();
            }
            if (mediaAdapter.shareDialog != null) {
                mediaAdapter.shareDialog.dismiss();
            }
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }
}
