/*
 * Provides a Room database of chat messages, kept in three separate files, one per chat source.
 * getDatabase returns one lazily built instance per file name, and each instance has its own
 * creation callback. When Room first creates a file, that callback starts PopulateDbTask, which
 * uses the DAO on a background thread to insert introductory messages under the matching chat
 * name. An unknown name gives null.
 */
package dordefen.com.whatsappstatussaver.databases;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.model.ChatMessage;

public abstract class ChatDatabase extends RoomDatabase {

    /**
     * One cached instance per file; they are assigned only inside the synchronized getDatabase and
     * read by the creation callbacks below.
     */
    private static ChatDatabase notificationInstance, signalInstance,telegramInstance;

    /**
     * The same DAO type serves all three files, so the files differ only in their data.
     */
    public abstract NotificationDao getNotificationDao();


    /**
     * Synchronized, so two threads asking for the same name cannot build two instances. Names are
     * matched exactly by the string switch, and a null name throws NullPointerException at the
     * switch.
     */
    public static synchronized ChatDatabase getDatabase(Context context,String databaseName){
        switch (databaseName){
            case "notification_database":
                if(notificationInstance==null){
                    // build() does not open the file; Room opens it on first access. By then this
                    // field already holds the instance, and whatsAppCallback depends on that.
                    notificationInstance = Room.databaseBuilder(context ,ChatDatabase.class,"notification_database" )
                            .fallbackToDestructiveMigration()
                            .addCallback(whatsAppCallback)
                            .build();
                }
                return notificationInstance;
            case "signal_database":
                if (signalInstance == null){
                    signalInstance = Room.databaseBuilder(context, ChatDatabase.class,"signal_database" )
                            .fallbackToDestructiveMigration()
                            .addCallback(signalCallback)
                            .build();
                }
                return signalInstance;

            case "telegram_database":
                if (telegramInstance == null){
                    telegramInstance = Room.databaseBuilder(context, ChatDatabase.class, "telegram_database")
                            .fallbackToDestructiveMigration()
                            .addCallback(telegramCallback)
                            .build();
                }
                return telegramInstance;
        }
        // Any name other than the three cases gets null here instead of an exception, so callers
        // must pass one of those exact names.
        return null;
    }
    /**
     * Sender names given to the seeded messages; the seeding task reads them when it runs.
     */
    public static String signalChatName = "Signal Chat";
    public static String whatsAppChatName = "WhatsApp Chat";
    public static String telegramChatName = "Telegram Chat";

    /**
     * Room calls onCreate only when it creates the database file for the first time, not on later
     * opens, so seeding happens once per file.
     */
    private static Callback whatsAppCallback = new Callback() {
        @Override
        public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {

            super.onCreate(db);
            Log.d("populateDatabaseAsync" , "inside whatsapp call back" );

            // Passes the cached instance that getDatabase assigned before this first open. The
            // inserts are done on a background thread rather than inside the open callback itself.
            new PopulateDbTask(notificationInstance,"notification_database").execute();
        }
    };
    private static Callback signalCallback = new Callback() {
        @Override
        public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {


            super.onCreate(db);
            Log.d("populateDatabaseAsync" , "inside signal call back" );

            // Same pattern as the WhatsApp callback, but using the Signal instance and name.
            new PopulateDbTask(signalInstance, "signal_database").execute();
        }
    };

    private static Callback telegramCallback = new Callback() {
        @Override
        public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {
            super.onCreate(db);
            Log.d("populateDatabaseAsync" , "inside telegram call back" );
            // Same pattern again, for the Telegram file.
            new PopulateDbTask(telegramInstance, "telegram_database").execute();
        }
    };

    // Seeds a newly created database with introductory messages for its chat.
    private static class PopulateDbTask extends AsyncTask<Void,Void,Void>{

        /**
         * Taken once from the given instance, which must not be null or the constructor throws
         * NullPointerException.
         */
        NotificationDao dao;
        /**
         * Selects which set of seed messages doInBackground inserts.
         */
        String name;
        PopulateDbTask(ChatDatabase instance,String name){
            this.dao = instance.getNotificationDao();
            this.name = name;
            Log.d("populateDatabaseAsync" , "inside constructor="+name);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Log.d("populateDatabaseAsync" , "inside on pre execute="+name);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Runs on a background thread, as Room's DAO writes need here. Each case inserts a
            // fixed series of messages: six for WhatsApp and five each for Signal and Telegram. A
            // name that matches no case inserts nothing.
            switch (name){
                case "notification_database":
                    // Each timestamp is the current milliseconds turned into decimal text, for
                    // example 1234 ms becomes "1234". Consecutive inserts can share a millisecond,
                    // but they still differ in msg text, so the unique index on userName, msg and
                    // timestamp does not clash.
                    dao.insert(new ChatMessage(whatsAppChatName,"Hi! I'm WhatsAll your WhatsApp deleted messages Recovery System." , System.currentTimeMillis()+""));
                    dao.insert(new ChatMessage(whatsAppChatName,"When App will not work?\n" +
                            "-> If you have muted a chat\n" +
                            "-> If you are currently watching a chat\n" +
                            "-> i f you have switched off notifications on your device\n" +
                            "-> If the messages have been deleted before you install the app\n" +
                            "-> If all permissions the app requires have not been given\n" +
                            "-> If Your device is on battery saving mode",  System.currentTimeMillis()+""));

                    dao.insert(new ChatMessage(whatsAppChatName,"How it works" , System.currentTimeMillis()+""));
                    dao.insert(new ChatMessage(whatsAppChatName,"1. It will catch all WhatsApp notifications and store it in your phone." , System.currentTimeMillis()+""));
                    dao.insert(new ChatMessage(whatsAppChatName,"2. If Someone sends you message on WhatsApp and then deletes the sent message choosing 'delete for everyone' in his/her WhatsApp then WhatsAll notifies with original message saying 'This person has deleted this message.'" , System.currentTimeMillis()+""));
                    dao.insert(new ChatMessage(whatsAppChatName,"To work perfectly WhatsAll needs these permissions.\n" +
                            "\n" +
                            "1. Read write permission\n" +
                            "\n" +
                            "2. Notification access permission" +
                            "\n" + "\n" +
                            "3. Auto start(Xiaomi phones)" , System.currentTimeMillis()+""));

                    break;
                case "signal_database":
                    dao.insert(new ChatMessage(signalChatName,"Hi! I'm WhatsAll your Signal deleted messages Recovery System." , System.currentTimeMillis()+""));
                    dao.insert(new ChatMessage(signalChatName,"When App will not work?\n" +
                            "-> If you have muted a chat\n" +
                            "-> If you are currently watching a chat\n" +
                            "-> i f you have switched off notifications on your device\n" +
                            "-> If the messages have been deleted before you install the app\n" +
                            "-> If all permissions the app requires have not been given\n" +
                            "-> If Your device is on battery saving mode",  System.currentTimeMillis()+""));
                    // Unlike the WhatsApp set, the "How it works" heading and the first step are
                    // stored here as one message.
                    dao.insert(new ChatMessage(signalChatName,"How it works\n1. It will catch all Signal notifications and store it in your phone.", System.currentTimeMillis()+""));
                    dao.insert(new ChatMessage(signalChatName,"2. If Someone sends you message on Signal and then deletes the sent message choosing 'delete for everyone' in his/her Signal then WhatsAll notifies with original message saying 'This person has deleted this message.'" , System.currentTimeMillis()+""));
                    dao.insert(new ChatMessage(signalChatName,"To work perfectly WhatsAll needs these permissions.\n" +
                            "\n" +
                            "1. Read write permission\n" +
                            "\n" +
                            "2. Notification access permission" +
                            "\n" + "\n" +
                            "3. Auto start(Xiaomi phones)" , System.currentTimeMillis()+""));

                    break;

                case "telegram_database":
                    dao.insert(new ChatMessage(telegramChatName,"Hi! I'm WhatsAll your Telegram deleted messages Recovery System." , System.currentTimeMillis()+""));
                    dao.insert(new ChatMessage(telegramChatName,"When App will not work?\n" +
                            "-> If you have muted a chat\n" +
                            "-> If you are currently watching a chat\n" +
                            "-> i f you have switched off notifications on your device\n" +
                            "-> If the messages have been deleted before you install the app\n" +
                            "-> If all permissions the app requires have not been given\n" +
                            "-> If Your device is on battery saving mode",  System.currentTimeMillis()+""));
                    dao.insert(new ChatMessage(telegramChatName,"How it works\n1. It will catch all Telegram notifications and store it in your phone.", System.currentTimeMillis()+""));
                    dao.insert(new ChatMessage(telegramChatName,"2. If Someone sends you message on Signal and then deletes the sent message choosing 'delete for everyone' in his/her Telegram then WhatsAll notifies with original message saying 'This person has deleted this message.'" , System.currentTimeMillis()+""));
                    dao.insert(new ChatMessage(telegramChatName,"To work perfectly WhatsAll needs these permissions.\n" +
                            "\n" +
                            "1. Read write permission\n" +
                            "\n" +
                            "2. Notification access permission" +
                            "\n" + "\n" +
                            "3. Auto start(Xiaomi phones)" , System.currentTimeMillis()+""));

                    break;
            }
            // The task's result type is Void, so null is the only possible return value.
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the main thread after the inserts finish, and only logs.
            Log.d("populateDatabaseAsync" , "inside on post execute");
        }
    }
}
