/*
 * Works like the notification message store but on a database opened as "signal_database". Reads
 * come from one LiveData held for the repository's lifetime. Each change goes through its own
 * AsyncTask, which makes one NotificationDao call off the main thread, so the public methods only
 * queue work and return at once. insertDeletedNotice is the one two-step write: it marks a stored
 * message deleted, or stores a placeholder when nothing matches.
 */
package app.repository;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.model.ChatMessage;
import dordefen.com.whatsappstatussaver.databases.ChatDatabase;
import dordefen.com.whatsappstatussaver.databases.NotificationDao;

public class SignalRepository {

    private NotificationDao dao;
    /**
     * Obtained once when the repository is built. Callers observe it, because the write methods
     * return nothing.
     */
    private LiveData<List<ChatMessage>> allMessages;
    private static SignalRepository instance;


    public SignalRepository(Application application) {
        ChatDatabase db = ChatDatabase.getDatabase(application, "signal_database");
        dao = db.getNotificationDao();
        allMessages = dao.getAllMessages();

    }

    public static SignalRepository getInstance(Application application){
        // The first call builds the repository, and after that the application argument goes
        // unused.
        if(instance == null)
            instance = new SignalRepository(application);
        return instance;
    }

    public void deleteChat(String userName){
        // Tasks started with execute run one after another in the order they were queued, since
        // AsyncTask uses a serial executor by default.
        new SignalRepository.SignalDeleteChatTask(dao).execute(userName);
    }

    public void clearAll(){
        new SignalRepository.SignalClearTask(dao).execute();
    }

    public void deleteMessage(ChatMessage m){
        new SignalRepository.SignalDeleteMessageTask(dao).execute(m);
    }


    public LiveData<List<ChatMessage>> getAllMessages(){
        return allMessages;
    }

    public void insertMessage(String name, String msg, String timestamp){
        ChatMessage m = new ChatMessage(name, msg, timestamp);
        // Returns before the row is written, and the LiveData reflects the insert only after the
        // background task has run.
        new SignalInsertTask(dao).execute(m);
    }

    /**
     * The empty text is only a carrier for name and timestamp. The stored row gets the placeholder
     * text if no existing message matches.
     */
    public void insertDeletedNotice(String name, String timestamp){
        ChatMessage m = new ChatMessage(name, "", timestamp);
        new SignalDeletedNoticeTask(dao).execute(m);
    }

    private static class SignalInsertTask extends AsyncTask<ChatMessage, Void, Void> {

        private NotificationDao dao;

        SignalInsertTask(NotificationDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(final ChatMessage... params) {
            // Reads only the first vararg, which is the single message that insertMessage built.
            dao.insert(params[0]);
            return null;
        }
    }

    private static class SignalDeleteChatTask extends AsyncTask<String, Void, Void> {

        private NotificationDao dao;

        SignalDeleteChatTask(NotificationDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(String... params) {
            // The string given to deleteChat reaches the dao unchanged as the user name.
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

    private static class SignalDeleteMessageTask extends AsyncTask<ChatMessage, Void, Void> {

        private NotificationDao dao;

        SignalDeleteMessageTask(NotificationDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(final ChatMessage... params) {
            // The ChatMessage passed to deleteMessage is handed to the dao as it is.
            dao.delete(params[0]);

            return null;
        }
    }

    private static class SignalClearTask extends AsyncTask<Void, Void, Void> {

        private NotificationDao dao;

        SignalClearTask(NotificationDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            // Clears the store through a single dao call that takes no arguments.
            dao.deleteAll();

            return null;
        }
    }


    private static class SignalDeletedNoticeTask extends AsyncTask<ChatMessage, Void, Void> {

        private NotificationDao dao;

        SignalDeletedNoticeTask(NotificationDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(final ChatMessage... params) {
            // This name and timestamp pair is the match key for both updates below.
            String name = params[0].getSender();
            String timestamp = params[0].getTimestamp();
            // The return value is the number of rows marked deleted. Zero means no stored message
            // has this name and timestamp.
            int updated = dao.updateDeletedStatus(name, timestamp, true);
            // No stored message matched: insert a placeholder and mark it deleted
            if (updated == 0) {
                // Worked case: the sender and time were never stored, so updateDeletedStatus
                // affected 0 rows and this inserts a row with the placeholder text. The repeated
                // update then flags it. A later notice for the same pair matches on the first
                // update and inserts nothing.
                dao.insert(new ChatMessage(name, "Msg is deleted before WhatsAll installation, so WhatsAll can't recover it.", timestamp));
                // The inserted ChatMessage is built from sender, text and timestamp alone, and
                // this second update is what flags it as deleted.
                dao.updateDeletedStatus(name, timestamp, true);
            }
            return null;
        }
    }

}
