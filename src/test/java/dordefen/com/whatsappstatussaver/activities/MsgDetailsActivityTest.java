package dordefen.com.whatsappstatussaver.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import app.TestSupport;
import app.model.ChatMessage;
import app.repository.NotificationRepository;
import app.status.ui.MessageDetailsAdapter;
import whatsapp.status.saver.R;

/** A contact's messages, oldest first, deleted ones in red; one is deleted from its menu. */
@RunWith(RobolectricTestRunner.class)
public class MsgDetailsActivityTest {

    /**
     * Timestamps are shown relative to this, so a message stored at base + 2 and flagged prints as
     * "2*;".
     */
    private long base;

    @Before
    public void setUp() {
        TestSupport.resetDatabases();
    }

    /** Each message as its timestamp offset, with "*" when flagged deleted. */
    private String rows(MessageDetailsAdapter adapter) {
        StringBuilder out = new StringBuilder();
        for (ChatMessage m : adapter.messages) {
            out.append(Long.parseLong(m.getTimestamp()) - base).append(m.isDeleted() ? "*" : "").append(';');
        }
        return out.toString();
    }

    private int textColour(RecyclerView list, int position) {
        TextView text = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.msgDetailsTV);
        return text.getCurrentTextColor();
    }

    @Test
    public void listsOneContactOldestFirstShowsDeletedInRedAndDeletesOne() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationRepository repository = NotificationRepository.getInstance(app);
        base = 1700000000000L;
        // Stored out of order and with another contact, so the list has to sort by time and filter
        // by name.
        repository.insertMessage("Ann", "c", "" + (base + 3));
        repository.insertMessage("Ann", "a", "" + (base + 1));
        repository.insertMessage("Bob", "a", "" + (base + 1));
        repository.insertMessage("Ann", "b", "" + (base + 2));
        repository.insertDeletedNotice("Ann", "" + (base + 2)); // flags the stored message of that time
        repository.insertMessage("Ann", "b", "" + (base + 2)); // same user, text and time: ignored
        repository.insertDeletedNotice("Ann", "" + base); // nothing stored then: a flagged placeholder

        Intent intent = new Intent(app, MsgDetailsActivity.class)
                .putExtra("ContactName", "Ann").putExtra("DB_NAME", "notification_database");
        MsgDetailsActivity activity = Robolectric.buildActivity(MsgDetailsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.msgDetailRV);
        MessageDetailsAdapter adapter = (MessageDetailsAdapter) list.getAdapter();

        // Polled because the rows arrive after setup; Bob's row and the repeated "b" must not
        // appear.
        TestSupport.waitUntil(() -> rows(adapter).equals("0*;1;2*;3;"));
        assertTrue(adapter.messages.get(0).getMessage().startsWith("Msg is deleted before"));
        assertEquals("b", adapter.messages.get(2).getMessage());

        // Measuring and laying out creates the view holders; without them
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        int red = activity.getResources().getColor(R.color.colorRed);
        assertEquals(red, textColour(list, 2));
        assertTrue(textColour(list, 1) != red);

        // The last check expects the row at position 1 ("a") removed, with the placeholder and the
        // flagged row kept.
        RoboMenuItem delete = new RoboMenuItem(28);
        delete.setGroupId(1);
        activity.onContextItemSelected(delete);
        // Nothing is deleted until the dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> rows(adapter).equals("0*;2*;3;"));
    }
}
