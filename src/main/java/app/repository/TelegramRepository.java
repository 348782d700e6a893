/*
 * Stores chat messages in a database opened as "telegram_database". It offers one LiveData for
 * reads, plus writes for inserting, deleting one message, deleting by sender and clearing
 * everything. Each write builds a fresh AsyncTask holding the shared dao and makes one dao call in
 * doInBackground. The methods therefore return before the change is made, and results appear only
 * through the LiveData. There is no deleted-notice path here, and getInstance hands every caller
 * the first instance built.
 */
package app.repository;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.model.ChatMessage;
import dordefen.com.whatsappstatussaver.databases.ChatDatabase;
import dordefen.com.whatsappstatussaver.databases.NotificationDao;

public class TelegramRepository {

    private NotificationDao dao;
    /**
     * Requested once in the constructor and returned unchanged by getAllMessages.
     */
    private LiveData<List<ChatMessage>> allMessages;
    private static TelegramRepository instance;


    public TelegramRepository(Application application) {
        ChatDatabase db = ChatDatabase.getDatabase(application, "telegram_database");
        dao = db.getNotificationDao();
        allMessages = dao.getAllMessages();

    }

    public static TelegramRepository getInstance(Application application){
        // Later calls ignore their application argument, because the first instance is kept.
        if(instance == null)
            instance = new TelegramRepository(application);
        return instance;
    }

    public void deleteChat(String userName){
        // execute queues the task on AsyncTask's serial executor, so writes from this repository
        // run in call order.
        new TelegramDeleteChatTask(dao).execute(userName);
    }

    public void clearAll(){
        new TelegramClearTask(dao).execute();
    }

    public void deleteMessage(ChatMessage m){
        new TelegramDeleteMessageTask(dao).execute(m);
    }


    public LiveData<List<ChatMessage>> getAllMessages(){
        return allMessages;
    }

    public void insertMessage(String name, String msg, String timestamp){
        ChatMessage m = new ChatMessage(name, msg, timestamp);
        // Only sender, text and timestamp are set here; any other field of the stored row comes
        // from the ChatMessage constructor or the dao.
        new TelegramInsertTask(dao).execute(m);
    }

    private static class TelegramInsertTask extends AsyncTask<ChatMessage, Void, Void> {

        private NotificationDao dao;

        TelegramInsertTask(NotificationDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(final ChatMessage... params) {
            // Uses only the first vararg, and insertMessage always passes exactly one message.
            dao.insert(params[0]);
            return null;
        }
    }

    private static class TelegramDeleteChatTask extends AsyncTask<String, Void, Void> {

        private NotificationDao dao;

        TelegramDeleteChatTask(NotificationDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(String... params) {
            // The sender name from deleteChat is passed on without any check or change.
            dao.deleteByUserName(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    private static class TelegramDeleteMessageTask extends AsyncTask<ChatMessage, Void, Void> {

        private NotificationDao dao;

        TelegramDeleteMessageTask(NotificationDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(final ChatMessage... params) {
            dao.delete(params[0]);

            return null;
        }
    }

    private static class TelegramClearTask extends AsyncTask<Void, Void, Void> {

        private NotificationDao dao;

        TelegramClearTask(NotificationDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            // Runs off the main thread like every task here, so clearAll returns before the rows
            // are gone.
            dao.deleteAll();

            return null;
        }
    }

}
