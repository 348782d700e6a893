/*
 * Declares reads, writes and deletions of ChatMessage rows for one database. The two list queries
 * return LiveData that updates as the table changes. The other methods run synchronously, so with
 * the builders in ChatDatabase they must be called off the main thread.
 */
package dordefen.com.whatsappstatussaver.databases;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.model.ChatMessage;

// Access to the stored chat messages of one chat database.
public interface NotificationDao {
    void insert(ChatMessage message);

    LiveData<List<ChatMessage>> getAllMessages();

    void delete(ChatMessage message);

    void deleteAll();

    LiveData<List<ChatMessage>> getMessagesByUserName(String userName);

    void deleteByUserName(String userName);

    boolean containsMessage(String userName,String msg);

    int updateDeletedStatus(String userName,String timestamp,boolean status);
}
