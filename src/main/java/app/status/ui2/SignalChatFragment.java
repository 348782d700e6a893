package app.status.ui2;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ChatMessage;
import app.status.ui.DeletedMsgAdapter;
import app.util.AppConstants;
import app.viewmodel.SignalViewModel;
import whatsapp.status.saver.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Same screen as the WhatsApp one, but reads messages from "signal_database" through
 * SignalViewModel, and uses menu item ids 3 and 4.
 */
public class SignalChatFragment extends Fragment {
    private androidx.appcompat.app.ActionBar actionBar = null;
    private RecyclerView recyclerView;
    private SignalViewModel viewModel;
    private View rootView;
    private DeletedMsgAdapter adapter;
    private LiveData<List<ChatMessage>> messages;
    private Observer<List<ChatMessage>> messagesObserver;

    /**
     * Shows the dialog only while the activity exists and is neither finishing nor destroyed;
     * otherwise nothing is shown and nothing is deleted.
     */
    private void showDeleteDialog(final int id, final boolean isAll) {
        WeakReference<Activity> weakReference = new WeakReference<>(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(weakReference.get());
        builder.setTitle("Want to delete?");
        builder.setIcon(R.drawable.ic_delete_red);
        builder.setMessage(AppConstants.deleteWarningMessage);
        builder.setPositiveButton("Yes", (dialogInterface, i) -> {
            // The dialog is dismissed before the delete runs, so a failing delete does not leave
            // it open.
            dialogInterface.dismiss();
            if (isAll) {
                deleteAll();
            } else {
                deleteItem(id);
            }
        });
        builder.setNegativeButton("No", (dialogInterface, i) -> dialogInterface.dismiss());
        AlertDialog dialog = builder.create();
        // Showing a dialog over a finishing or destroyed activity can throw, so it is checked
        // right before show.
        if (weakReference.get() != null && !weakReference.get().isDestroyed()
                && !weakReference.get().isFinishing()) {
            dialog.show();
        }
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.whatsDeletedRV);
    }

    /**
     * Clears every Signal chat in the database, not only the rows on screen.
     */
    private void deleteAll() {
        viewModel.clear();
    }

    /**
     * The position is an index into the adapter's current list; an index that is out of range
     * because the list changed is caught and turned into a toast.
     */
    private void deleteItem(int position) {
        try {
            // A null list or a stale position both end in the catch below.
            ChatMessage message = adapter.getMessages()
                    .get(position);

            // Removes every message of this sender; the position only picks whose chat it is.
            viewModel.remove(message.getSender());
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Something went wrong.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The group id carries the row position that the context menu was opened on.
        final int id = menuItem.getGroupId();

        // Id 3 deletes a single message and 4 deletes all; the ids differ from the other chat
        // screens, so menus built for one screen do not trigger the other.
        switch (menuItem.getItemId()) {
            case 3: {
                showDeleteDialog(id, false);
                break;
            }
            case 4: {
                showDeleteDialog(id, true);
                break;
            }
        }

        // Calls super even for handled ids, so the result is the base class's, not true.
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        Activity activity = getActivity();

        if (activity != null) {
            activity.setTitle("Signal Chat");
            // Assumes the host is an AppCompatActivity; another host throws ClassCastException
            // here.
            actionBar = ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar();

            if (actionBar != null && !actionBar.isShowing()) {
                actionBar.show();
            }
        }

        initViews();

        // Get this fragment's view model
        viewModel = new ViewModelProvider(SignalChatFragment.this).get(SignalViewModel.class);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Item changes do not re-measure the list's own size.
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new DeletedMsgAdapter(getActivity(), "signal_database");
        recyclerView.setAdapter(adapter);
        messages = viewModel.getItems();
        // Kept in a field so the same observer instance stays referenced for the view's lifetime.
        messagesObserver = adapter::setMessages;
        // Observed with the view lifecycle owner, so a recreated view does not keep observers from
        // the old one.
        messages.observe(getViewLifecycleOwner(), messagesObserver);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Only holds the dy of the current onScrolled call; it is overwritten on each call.
            int lastDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastDy = dy;

                // Visibility changes only while not being dragged.
                if (RecyclerView.SCROLL_STATE_DRAGGING != recyclerView.getScrollState()) {
                    // A non-positive dy (scroll up or none) reveals the bar; a positive dy hides
                    // it.
                    if (lastDy <= 0) {
                        if (actionBar != null && !actionBar.isShowing()) {
                            actionBar.show();
                        }
                    } else {
                        // Reset after hiding, so nothing carries over to the next call.
                        lastDy = 0;

                        if (actionBar != null && actionBar.isShowing()) {
                            actionBar.hide();
                        }
                    }
                }
            }
        });

        return rootView;
    }

}
