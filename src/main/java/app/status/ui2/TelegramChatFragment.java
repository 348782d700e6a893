/*
 * Lists chat messages from a view model and lets the user delete one entry, or all of them,
 * through a context menu and a Yes/No dialog. onCreateView wires it up in order: it finds the
 * list, gets the fragment-scoped view model, attaches the adapter, and then feeds each LiveData
 * update into that adapter. A menu item's group id carries the row position on to deleteItem,
 * which finds the sender and hands it to the view model, while the delete-all item calls clear.
 * Scrolling toward the end of the list hides the action bar, and scrolling back shows it.
 */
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
import app.viewmodel.TelegramViewModel;
import whatsapp.status.saver.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class TelegramChatFragment extends Fragment {
    private androidx.appcompat.app.ActionBar actionBar = null;
    private RecyclerView recyclerView;
    private View rootView;
    private DeletedMsgAdapter adapter;
    private LiveData<List<ChatMessage>> messages;
    private Observer<List<ChatMessage>> messagesObserver;
    private TelegramViewModel viewModel;

    /**
     * Only Yes runs a deletion; isAll chooses between clearing everything and removing the row at
     * id. Both buttons dismiss the dialog first.
     */
    private void showDeleteDialog(final int id, final boolean isAll) {
        WeakReference<Activity> weakReference = new WeakReference<>(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(weakReference.get());
        builder.setTitle("Want to delete?");
        builder.setIcon(R.drawable.ic_delete_red);
        builder.setMessage(AppConstants.deleteWarningMessage);
        builder.setPositiveButton("Yes", (dialogInterface, i) -> {
            dialogInterface.dismiss();
            if (isAll) {
                deleteAll();
            } else {
                deleteItem(id);
            }
        });
        builder.setNegativeButton("No", (dialogInterface, i) -> dialogInterface.dismiss());
        AlertDialog dialog = builder.create();
        // The dialog is always built but is shown only while the host activity exists and is
        // neither destroyed nor finishing, because a dialog cannot be shown on a window that is
        // going away. In that case the tap does nothing.
        if (weakReference.get() != null && !weakReference.get().isDestroyed()
                && !weakReference.get().isFinishing()) {
            dialog.show();
        }
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.whatsDeletedRV);
    }

    private void deleteAll() {
        viewModel.clear();
    }

    /**
     * The position indexes the adapter's current list, not a database id; the row's sender is
     * looked up from it. A stale or out-of-range position is caught and shown as a toast, with
     * nothing deleted.
     */
    private void deleteItem(int position) {
        try {
            ChatMessage message = adapter.getMessages()
                    .get(position);

            viewModel.remove(message.getSender());
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Something went wrong.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The group id holds the row position, which deleteItem later uses as an index into the
        // adapter's list.
        final int id = menuItem.getGroupId();

        // Item 5 opens the single-row dialog and item 6 the delete-all one; any other id goes to
        // the base handler without a dialog.
        switch (menuItem.getItemId()) {
            case 5: {
                showDeleteDialog(id, false);
                break;
            }
            case 6: {
                showDeleteDialog(id, true);
                break;
            }
        }

        return super.onContextItemSelected(menuItem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        Activity activity = getActivity();

        if (activity != null) {
            activity.setTitle("Telegram Chat");
            // The host must be an AppCompatActivity, or this cast throws ClassCastException. The
            // bar is kept in a field so the scroll listener can hide and show it later.
            actionBar = ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar();

            if (actionBar != null && !actionBar.isShowing()) {
                actionBar.show();
            }
        }

        initViews();

        // Get this fragment's view model
        viewModel = new ViewModelProvider(TelegramChatFragment.this).get(TelegramViewModel.class);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that item changes never change its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new DeletedMsgAdapter(getActivity(), "telegram_database");
        recyclerView.setAdapter(adapter);
        messages = viewModel.getItems();
        messagesObserver = adapter::setMessages;
        // Observing with the view's lifecycle owner stops delivery once the view is destroyed. A
        // recreated view then registers a fresh observer instead of updates going to a dead
        // adapter.
        messages.observe(getViewLifecycleOwner(), messagesObserver);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastDy = dy;

                // The bar toggles only on fling or programmatic scrolls, never while a finger is
                // dragging.
                if (RecyclerView.SCROLL_STATE_DRAGGING != recyclerView.getScrollState()) {
                    // A positive dy means the content moved toward the end of the list, which
                    // hides the bar; zero or negative shows it. For example, a fling with dy 15
                    // hides the bar, and a later dy of -6 brings it back.
                    if (lastDy <= 0) {
                        if (actionBar != null && !actionBar.isShowing()) {
                            actionBar.show();
                        }
                    } else {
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
