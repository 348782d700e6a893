package dordefen.com.whatsappstatussaver.services;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.io.File;
import java.io.FileOutputStream;

import app.prefs.AppPreferences;
import app.repository.NotificationRepository;
import app.repository.SignalRepository;
import app.repository.TelegramRepository;
import app.util.AppUtils;

import whatsapp.status.saver.R;

/**
 * Stores the messages of WhatsApp, Signal and Telegram notifications in each app's database and
 * flags the ones later replaced by the "deleted" placeholder.
 */
public class NotificationCaptureService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        if (title == null || text == null)
            return;

        String sender = title.toString();
        String message = text.toString();
        if (AppUtils.isSystemNotificationText(sender) || AppUtils.isSystemNotificationText(message))
            return;

        String timestamp = String.valueOf(notification.when);
        boolean deleted = AppUtils.isDeletedPlaceholder(message);
        String database;
        switch (sbn.getPackageName()) {
            case "com.whatsapp":
                database = "notification_database";
                NotificationRepository whatsApp = NotificationRepository.getInstance(getApplication());
                if (deleted)
                    whatsApp.insertDeletedNotice(sender, timestamp);
                else
                    whatsApp.insertMessage(sender, message, timestamp);
                break;
            case "org.thoughtcrime.securesms":
                database = "signal_database";
                SignalRepository signal = SignalRepository.getInstance(getApplication());
                if (deleted)
                    signal.insertDeletedNotice(sender, timestamp);
                else
                    signal.insertMessage(sender, message, timestamp);
                break;
            case "org.telegram.messenger":
                // Telegram's repository cannot flag a deletion.
                if (deleted)
                    return;
                database = "telegram_database";
                TelegramRepository.getInstance(getApplication()).insertMessage(sender, message, timestamp);
                break;
            default:
                return;
        }

        if (deleted && AppPreferences.isNotification(this))
            showDeletedNotice(sender);
        saveProfilePicture(notification, database, sender);
    }

    private void showDeletedNotice(String sender) {
        Notification notice = new NotificationCompat.Builder(this, "WhatsAllChannel")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Deleted message")
                .setContentText(sender + " deleted a message")
                .setAutoCancel(true)
                .build();
        NotificationManagerCompat.from(this).notify(sender.hashCode(), notice);
    }

    private void saveProfilePicture(Notification notification, String database, String sender) {
        Bitmap picture = notification.largeIcon;
        // From API 23 the builder keeps the large icon as an Icon and leaves the old field empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && notification.getLargeIcon() != null) {
            Drawable drawable = notification.getLargeIcon().loadDrawable(this);
            if (drawable instanceof BitmapDrawable)
                picture = ((BitmapDrawable) drawable).getBitmap();
        }
        if (picture == null)
            return;

        File file = new File(AppUtils.getProfilePath(database, sender));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Log.d("WhatsAllApp", e.toString());
        }
    }
}
