/*
 * Keeps chat messages in a database opened under the name "notification_database", with LiveData
 * for reading and fire-and-forget methods for writing. Each write method wraps its argument and
 * hands it to a small AsyncTask, which calls one NotificationDao method on a background thread.
 * The call therefore returns before the database changes, and callers see results only through the
 * LiveData fetched once in the constructor. getInstance lets callers share one repository, its dao
 * and that LiveData.
 */
package app.repository;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.model.ChatMessage;
import dordefen.com.whatsappstatussaver.databases.ChatDatabase;
import dordefen.com.whatsappstatussaver.databases.NotificationDao;

public class NotificationRepository {

    private NotificationDao dao;
    /**
     * Fetched once in the constructor, and every getAllMessages call returns this same object.
     */
    private LiveData<List<ChatMessage>> allMessages;
    private static NotificationRepository instance;


    public NotificationRepository(Application application) {
        // SignalRepository and TelegramRepository pass different names to the same getDatabase
        // call and use the same NotificationDao type.
        ChatDatabase db = ChatDatabase.getDatabase(application, "notification_database");
        dao = db.getNotificationDao();
        allMessages = dao.getAllMessages();

    }

    public static NotificationRepository getInstance(Application application){
        // Only the first call's application is used; once instance is set, later arguments are
        // ignored.
        if(instance == null)
            instance = new NotificationRepository(application);
        return instance;
    }

    public void deleteChat(String userName){
        // execute runs tasks one at a time in submission order on AsyncTask's serial executor, so
        // a delete queued after an insert runs after it.
        new NotificationDeleteChatTask(dao).execute(userName);
    }

    public void clearAll(){
        new NotificationClearTask(dao).execute();
    }

    public void deleteMessage(ChatMessage m){
        new NotificationDeleteMessageTask(dao).execute(m);
    }


    public LiveData<List<ChatMessage>> getAllMessages(){
        return allMessages;
    }

    public void insertMessage(String name, String msg, String timestamp){
        ChatMessage m = new ChatMessage(name, msg, timestamp);
        new NotificationInsertTask(dao).execute(m);
    }

    public void insertDeletedNotice(String name, String timestamp){
        // This empty text is never stored as given, because the task reads only the sender and
        // timestamp from this object.
        ChatMessage m = new ChatMessage(name, "", timestamp);
        new NotificationDeletedNoticeTask(dao).execute(m);
    }

    private static class NotificationInsertTask extends AsyncTask<ChatMessage, Void, Void> {

        private NotificationDao dao;

        NotificationInsertTask(NotificationDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(final ChatMessage... params) {
            // Only params[0] is read, and insertMessage always passes exactly one message.
            dao.insert(params[0]);
            return null;
        }
    }

    private static class NotificationDeleteChatTask extends AsyncTask<String, Void, Void> {

        private NotificationDao dao;

        NotificationDeleteChatTask(NotificationDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(String... params) {
            dao.deleteByUserName(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Both hooks only delegate to AsyncTask, so nothing extra runs on the main thread
            // before or after the delete.
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    private static class NotificationDeleteMessageTask extends AsyncTask<ChatMessage, Void, Void> {

        private NotificationDao dao;

        NotificationDeleteMessageTask(NotificationDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(final ChatMessage... params) {
            dao.delete(params[0]);

            return null;
        }
    }

    private static class NotificationClearTask extends AsyncTask<Void, Void, Void> {

        private NotificationDao dao;

        NotificationClearTask(NotificationDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            dao.deleteAll();

            return null;
        }
    }


    private static class NotificationDeletedNoticeTask extends AsyncTask<ChatMessage, Void, Void> {

        private NotificationDao dao;

        NotificationDeletedNoticeTask(NotificationDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(final ChatMessage... params) {
            // The sender and timestamp identify the message, and its text plays no part in the
            // match.
            String name = params[0].getSender();
            String timestamp = params[0].getTimestamp();
            // Zero affected rows means no message with this name and timestamp was stored.
            int updated = dao.updateDeletedStatus(name, timestamp, true);
            // No stored message matched: insert a placeholder and mark it deleted
            if (updated == 0) {
                // Example: a notice arrives for a sender and timestamp with no stored row, so the
                // first update returns 0. This line inserts the placeholder under that pair, and
                // the next update finds it. If the same notice comes again, the first update now
                // matches the placeholder, so nothing new is inserted.
                dao.insert(new ChatMessage(name, "Msg is deleted before WhatsAll installation, so WhatsAll can't recover it.", timestamp));
                // The placeholder is built with the same three-argument constructor as ordinary
                // messages, and this second update sets its deleted flag through the same name and
                // timestamp match.
                dao.updateDeletedStatus(name, timestamp, true);
            }
            return null;
        }
    }

}
