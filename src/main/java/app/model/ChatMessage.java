package app.model;

/**
 * One row of user_table: a chat message caught from a notification. The id is filled in by the
 * database; isDeleted marks a message the sender deleted.
 */
public class ChatMessage {

    /**
     * Stays 0 until the database row is read back; an insert turns 0 into a new id.
     */
    private int id;
    private String userName;
    private String msg;
    private String timestamp;
    private boolean isDeleted;

    public ChatMessage(String userName, String msg, String timestamp) {
        this.userName = userName;
        this.msg = msg;
        this.timestamp = timestamp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns userName; every delete and lookup by sender goes through this name.
     */
    public String getSender() {
        return userName;
    }

    public String getMessage() {
        return msg;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }
}
