package app.status.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.prefs.AppPreferences;
import dordefen.com.whatsappstatussaver.activities.MainActivity;
import whatsapp.status.saver.R;

/** The Status and Saved pages of the main screen over files in external storage. */
@RunWith(RobolectricTestRunner.class)
public class StatusPagesTest {
    static final String STATUSES = "/WhatsApp/Media/.Statuses/", SAVED = "/WhatsAll/Saved Status/";

    /** A file whose age in seconds sets its last-modified time. */
    static File make(String folder, String name, int age) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory() + folder + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        file.setLastModified(1_600_000_000_000L - age * 1000L);
        return file;
    }

    private MainActivity main;

    private Fragment page(Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f;
        throw new AssertionError(type + " not shown");
    }

    private RecyclerView list(Class<?> type) {
        return page(type).getView().findViewById(R.id.recyclerViewMedia_ss);
    }

    private List<String> names(Class<?> type) throws ReflectiveOperationException {
        RecyclerView.Adapter<?> adapter = list(type).getAdapter();
        Field files = adapter.getClass().getField("files");
        List<String> names = new ArrayList<>();
        for (File f : (List<File>) files.get(adapter)) names.add(f.getName());
        assertEquals(names.size(), adapter.getItemCount());
        return names;
    }

    /** A pull on the page, as SwipeRefreshLayout reports it to its listener. */
    private void pull(Class<?> type) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page(type).getView().findViewById(R.id.pullToRefresh))).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(int position) {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void statusPageListsNewestFirstSavesAndFollowsBusinessSetting() throws Exception {
        make(STATUSES, "c.gif", 30);
        File a = make(STATUSES, "a.jpg", 20);
        make(STATUSES, "b.mp4", 10);
        make(STATUSES, "x.txt", 0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(List.of("b.mp4", "a.jpg", "c.gif"), names(StatusFragment.class));

        RecyclerView list = list(StatusFragment.class);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.Current_status_saveBtn).performClick();
        File saved = new File(Environment.getExternalStorageDirectory() + SAVED + "a.jpg");
        assertEquals("a.jpg", new String(Files.readAllBytes(saved.toPath())));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("File saved successfully", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString());
        // Showing the Saved page after a save picks up the new file.
        show(1);
        assertEquals(List.of("a.jpg"), names(SavedStatusFragment.class));

        make("/WhatsApp Business/Media/.Statuses/", "w.png", 5);
        AppPreferences.setShowWBStatuses(true, main);
        show(0);
        pull(StatusFragment.class);
        assertEquals(List.of("w.png"), names(StatusFragment.class));
    }

    private void touch(RecyclerView list, int position, int action, long downTime) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void savedPageOrdersRefreshesOnPullAndDeletesSelection() throws Exception {
        File s1 = make(SAVED, "s1.jpg", 30);
        make(SAVED, "s2.mp4", 20);
        make(SAVED, "note.txt", 0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(1);
        assertEquals(List.of("s2.mp4", "s1.jpg"), names(SavedStatusFragment.class));

        // Without a save the refresh flag is clear: showing the page does not reload, a pull does.
        File s3 = make(SAVED, "s3.png", 10);
        show(0);
        show(1);
        assertEquals(List.of("s2.mp4", "s1.jpg"), names(SavedStatusFragment.class));
        pull(SavedStatusFragment.class);
        assertEquals(List.of("s3.png", "s2.mp4", "s1.jpg"), names(SavedStatusFragment.class));

        // Long press selects s3 and starts the action mode; a tap adds s1.
        RecyclerView list = list(SavedStatusFragment.class);
        long down = SystemClock.uptimeMillis();
        touch(list, 0, MotionEvent.ACTION_DOWN, down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(list, 0, MotionEvent.ACTION_UP, down);
        down = SystemClock.uptimeMillis();
        touch(list, 2, MotionEvent.ACTION_DOWN, down);
        touch(list, 2, MotionEvent.ACTION_UP, down);
        shadowOf(Looper.getMainLooper()).idle();

        main.getWindow().getDecorView().findViewById(R.id.action_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(s3.exists());
        assertFalse(s1.exists());
        assertEquals(List.of("s2.mp4"), names(SavedStatusFragment.class));
        assertEquals("File(s) deleted Successfully.",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString());
    }
}
