package dordefen.com.whatsappstatussaver.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import androidx.lifecycle.LiveData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.List;

import app.TestSupport;
import app.model.ChatMessage;
import app.prefs.AppPreferences;
import app.repository.NotificationRepository;
import app.repository.SignalRepository;
import app.repository.TelegramRepository;
import app.util.AppUtils;

/** Notifications of the three chat apps land in their own databases; deletions are flagged and announced. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCaptureServiceTest {

    /**
     * The package name decides which app's database a notification goes to.
     */
    private static final String WA = "com.whatsapp", SIGNAL = "org.thoughtcrime.securesms", TG = "org.telegram.messenger";
    private static final String DELETED = "This message was deleted";

    private Application app;
    private NotificationCaptureService service;
    private ShadowNotificationManager notices;

    @Before
    public void setUp() {
        TestSupport.resetDatabases();
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(NotificationCaptureService.class).create().get();
        notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void post(String pkg, String title, String text, long when, Bitmap icon) {
        // The channel id only lets the builder run; title and text stay unset when null, to test
        // notifications without them.
        Notification.Builder b = new Notification.Builder(app, "any").setSmallIcon(android.R.drawable.sym_def_app_icon).setWhen(when);
        if (title != null) b.setContentTitle(title);
        if (text != null) b.setContentText(text);
        if (icon != null) b.setLargeIcon(icon);
        // The post time equals when, so a repost with the same when matches the stored message.
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0, b.build(), Process.myUserHandle(), when));
    }

    /** The latest stored message of the sender, as the chat list shows it (null if none). */
    private static ChatMessage latest(LiveData<List<ChatMessage>> live, String sender) {
        List<ChatMessage> rows = live.getValue();
        // Returns the first match, which is the latest only while the list comes newest first.
        if (rows != null) for (ChatMessage m : rows) if (sender.equals(m.getSender())) return m;
        return null;
    }

    private static ChatMessage await(LiveData<List<ChatMessage>> live, String sender, boolean flagged) {
        TestSupport.waitUntil(() -> latest(live, sender) != null && latest(live, sender).isDeleted() == flagged);
        return latest(live, sender);
    }

    @Test
    public void storesEachAppsMessageFlagsDeletionAndSavesPicture() {
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("WhatsAllChannel"));
        LiveData<List<ChatMessage>> wa = NotificationRepository.getInstance(app).getAllMessages();
        LiveData<List<ChatMessage>> signal = SignalRepository.getInstance(app).getAllMessages();
        LiveData<List<ChatMessage>> tg = TelegramRepository.getInstance(app).getAllMessages();
        // A LiveData with no observer may never load; the empty observers keep each one active so
        // getValue fills.
        for (LiveData<List<ChatMessage>> live : List.of(wa, signal, tg)) live.observeForever(rows -> { });

        // Given as the large icon, it is saved as the sender's profile picture, checked below by
        // file size.
        Bitmap face = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        post(WA, "Ann", "Hello", 1000L, face);
        post(SIGNAL, "Ben", "Hi there", 2000L, face);
        post(TG, "Cat", "Hey", 3000L, face);
        String[][] expected = {{"Ann", "Hello", "1000"}, {"Ben", "Hi there", "2000"}, {"Cat", "Hey", "3000"}};
        List<LiveData<List<ChatMessage>>> dbs = List.of(wa, signal, tg);
        for (int i = 0; i < 3; i++) {
            ChatMessage m = await(dbs.get(i), expected[i][0], false);
            assertEquals(expected[i][1], m.getMessage());
            assertEquals(expected[i][2], m.getTimestamp());
        }
        String[] files = {"notification_database", "signal_database", "telegram_database"};
        for (int i = 0; i < 3; i++)
            assertTrue(files[i], new File(AppUtils.getProfilePath(files[i], expected[i][0])).length() > 0);

        // Same sender and time as the original and no icon: the stored message is flagged and
        // keeps its text.
        post(WA, "Ann", DELETED, 1000L, null);
        post(SIGNAL, "Ben", DELETED, 2000L, null);
        assertEquals("Hello", await(wa, "Ann", true).getMessage());
        assertEquals("Hi there", await(signal, "Ben", true).getMessage());

        // Only the two deletions are announced: no notice for ordinary messages, and Telegram had
        // no deletion.
        List<Notification> posted = notices.getAllNotifications();
        assertEquals(2, posted.size());
        StringBuilder texts = new StringBuilder();
        for (Notification n : posted) {
            assertEquals("WhatsAllChannel", n.getChannelId());
            texts.append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('|');
        }
        assertTrue(texts.toString(), texts.indexOf("Ann") >= 0 && texts.indexOf("Ben") >= 0);
    }

    @Test
    public void skipsSystemTextsAndUntitledNotificationsAndStaysSilentWhenNoticesAreOff() {
        // With notices off, a flagged deletion must post nothing.
        AppPreferences.setNotification(false, app);
        LiveData<List<ChatMessage>> wa = NotificationRepository.getInstance(app).getAllMessages();
        wa.observeForever(rows -> { });

        // This system text must not be stored as a message.
        post(WA, "Dan", "Backup paused", 10L, null);
        // Without text, nothing is stored; without a title, there is no sender.
        post(WA, "Eve", null, 20L, null);
        post(WA, null, "no title", 30L, null);
        post(WA, "Fay", "Bye", 40L, null);
        post(WA, "Fay", DELETED, 40L, null);
        // Fay's message must still be stored and flagged while notices are off.
        await(wa, "Fay", true);

        assertNull(latest(wa, "Dan"));
        assertNull(latest(wa, "Eve"));
        for (ChatMessage m : wa.getValue()) assertTrue(m.getSender() != null && !m.getMessage().equals("no title"));
        assertEquals(0, notices.size());
    }
}
