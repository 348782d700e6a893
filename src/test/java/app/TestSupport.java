package app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.repository.NotificationRepository;
import app.repository.SignalRepository;
import app.repository.TelegramRepository;
import dordefen.com.whatsappstatussaver.databases.ChatDatabase;

/** Shared by the tests: waits for background work, and drops the app's singletons between tests. */
public final class TestSupport {

    /** Runs the main looper until the condition holds (AsyncTasks and Room work on real threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }

    /** Each test has its own files, so the database and repository singletons start anew. */
    public static void resetDatabases() {
        try {
            for (String name : new String[]{"notificationInstance", "signalInstance", "telegramInstance"}) {
                clear(ChatDatabase.class, name);
            }
            for (Class<?> repository : new Class<?>[]{NotificationRepository.class, SignalRepository.class, TelegramRepository.class}) {
                clear(repository, "instance");
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void clear(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
