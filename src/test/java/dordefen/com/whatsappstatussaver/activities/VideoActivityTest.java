package dordefen.com.whatsappstatussaver.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import whatsapp.status.saver.R;

/** The viewer moves through its folder on vertical swipes; its save button saves the file shown. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    private static final String STATUSES = "/WhatsApp/Media/.Statuses/";
    private final File root = Environment.getExternalStorageDirectory();
    private final File saved = new File(root, "WhatsAll/Saved Status");
    private VideoActivity viewer;

    private File make(String name, int age) throws Exception {
        File file = new File(root + STATUSES + name);
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        // Age is in seconds before a fixed time: age 10 gives 1_599_999_990_000, newer than age
        // 20.
        file.setLastModified(1_600_000_000_000L - age * 1000L);
        return file;
    }

    /** A press at mid-screen, a move and a release dy pixels away, through the activity. */
    private void swipe(int dy) {
        long down = SystemClock.uptimeMillis();
        // The move goes halfway and the release the full distance; a positive dy drags down the
        // screen.
        int[][] steps = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy / 2}, {MotionEvent.ACTION_UP, dy}};
        for (int[] step : steps) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), step[0], 200, 400 + step[1], 0);
            viewer.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> savedAfterSaving() {
        viewer.findViewById(R.id.videoSaveBtn_va).performClick();
        // Sorted because File.list gives no order.
        String[] names = saved.list();
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    private void assertSnackbar(String text) {
        // Waits up to 20 × 100 ms = 2 s of looper time for the snackbar.
        for (int i = 0; i < 20 && !shows(viewer.getWindow().getDecorView(), text); i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(text, shows(viewer.getWindow().getDecorView(), text));
    }

    @Test
    public void swipesOpenNextAndPreviousAndStopAtTheEnds() throws Exception {
        File newest = make("new.jpg", 10);
        make("old.png", 20);
        // The newest file by age, yet "First post" still appears at new.jpg, so files that are not
        // media are passed over.
        make("skip.txt", 0);
        Intent intent = new Intent().putExtra("file_path", newest.getAbsolutePath())
                .putExtra("position", 0).putExtra("from", STATUSES);
        viewer = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();

        swipe(300);
        assertSnackbar("First post");
        // Too short to count as a swipe: the save button still saves new.jpg.
        swipe(-50);
        assertEquals(List.of("new.jpg"), savedAfterSaving());

        // A long upward swipe opens the next older file.
        swipe(-300);
        assertEquals(List.of("new.jpg", "old.png"), savedAfterSaving());
        swipe(-300);
        assertSnackbar("Last post");

        // Removing the copy shows that the save after the swipe back comes from new.jpg again.
        new File(saved, "new.jpg").delete();
        swipe(300);
        assertEquals(List.of("new.jpg", "old.png"), savedAfterSaving());
    }
}
