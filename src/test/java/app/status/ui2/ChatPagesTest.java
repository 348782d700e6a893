package app.status.ui2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import app.TestSupport;
import app.model.ChatMessage;
import app.repository.NotificationRepository;
import app.repository.SignalRepository;
import app.repository.TelegramRepository;
import app.status.ui.DeletedMsgAdapter;
import app.util.AppConstants;
import dordefen.com.whatsappstatussaver.activities.MainActivity;
import dordefen.com.whatsappstatussaver.activities.MsgDetailsActivity;
import dordefen.com.whatsappstatussaver.databases.ChatDatabase;
import whatsapp.status.saver.R;

/** The three chat pages of the main screen: one row per contact, newest first; delete a chat or all. */
@RunWith(RobolectricTestRunner.class)
public class ChatPagesTest {

    @Before
    public void setUp() {
        TestSupport.resetDatabases();
    }

    private static void insert(String db, String name, String msg, long ts) {
        Application app = RuntimeEnvironment.getApplication();
        if (db.startsWith("notification")) NotificationRepository.getInstance(app).insertMessage(name, msg, "" + ts);
        if (db.startsWith("signal")) SignalRepository.getInstance(app).insertMessage(name, msg, "" + ts);
        if (db.startsWith("telegram")) TelegramRepository.getInstance(app).insertMessage(name, msg, "" + ts);
    }

    private static String rows(DeletedMsgAdapter adapter) {
        StringBuilder out = new StringBuilder();
        for (ChatMessage m : adapter.getMessages()) out.append(m.getSender()).append(':').append(m.getMessage()).append(';');
        return out.toString();
    }

    private static void confirmYes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void eachPageListsLatestMessagePerContactNewestFirstAndDeletesOneOrAllChats() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        Object[][] pages = {
                {2, WhatsAppChatFragment.class, "notification_database", ChatDatabase.whatsAppChatName, 1},
                {3, SignalChatFragment.class, "signal_database", ChatDatabase.signalChatName, 3},
                {4, TelegramChatFragment.class, "telegram_database", ChatDatabase.telegramChatName, 5}};
        for (Object[] page : pages) {
            String db = (String) page[2];
            String seeded = (String) page[3];
            int deleteId = (Integer) page[4];
            pager.setCurrentItem((Integer) page[0], false);
            Fragment fragment = null;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f.getClass() == page[1]) fragment = f;
            }
            RecyclerView list = fragment.getView().findViewById(R.id.whatsDeletedRV);
            DeletedMsgAdapter adapter = (DeletedMsgAdapter) list.getAdapter();

            // the new database is seeded with the introductory messages under the chat's own name
            TestSupport.waitUntil(() -> adapter.getMessages().size() == 1);
            assertEquals(seeded, adapter.getMessages().get(0).getSender());
            String seededRow = rows(adapter);

            long base = System.currentTimeMillis() + 100000;
            insert(db, "Ann", "later", base + 3);
            insert(db, "Bob", "yo", base + 1);
            insert(db, "Ann", "hi", base);
            String expected = "Ann:later;Bob:yo;" + seededRow;
            TestSupport.waitUntil(() -> rows(adapter).equals(expected));

            // a tap on a row opens that contact's messages
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(MsgDetailsActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("Bob", opened.getStringExtra("ContactName"));
            assertEquals(db, opened.getStringExtra("DB_NAME"));

            // the row's menu reaches the page through the activity, as every page gets each item
            RoboMenuItem deleteOne = new RoboMenuItem(deleteId);
            deleteOne.setGroupId(1);
            activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, deleteOne);
            confirmYes();
            String afterDelete = "Ann:later;" + seededRow;
            TestSupport.waitUntil(() -> rows(adapter).equals(afterDelete));

            RoboMenuItem deleteAll = new RoboMenuItem(deleteId + 1);
            deleteAll.setGroupId(0);
            activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, deleteAll);
            confirmYes();
            TestSupport.waitUntil(() -> adapter.getMessages().isEmpty());
        }
    }

    @Test
    public void aRowReusedForAPlainMessageAfterADeletedOneIsNotRed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        RecyclerView list = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WhatsAppChatFragment) list = f.getView().findViewById(R.id.whatsDeletedRV);
        }
        DeletedMsgAdapter adapter = (DeletedMsgAdapter) list.getAdapter();
        long base = System.currentTimeMillis() + 100000;
        insert("notification_database", "Ann", AppConstants.deletedMarker + "gone", base + 2);
        insert("notification_database", "Bob", "hi", base + 1);
        TestSupport.waitUntil(() -> rows(adapter).startsWith("Ann:" + AppConstants.deletedMarker + "gone;Bob:hi;"));

        DeletedMsgAdapter.DeletedMsgHolder row = adapter.createViewHolder(list, 0);
        TextView message = row.itemView.findViewById(R.id.msgTV);
        adapter.bindViewHolder(row, 0);
        assertEquals("gone", message.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.colorRed), message.getCurrentTextColor());
        adapter.bindViewHolder(row, 1);
        assertEquals(activity.getResources().getColor(R.color.colorBlack), message.getCurrentTextColor());
    }
}
