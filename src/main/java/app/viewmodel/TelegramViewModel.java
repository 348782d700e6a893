package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import app.model.ChatMessage;
import app.repository.TelegramRepository;

/**
 * Chats of the Telegram page, one row per contact, from "telegram_database".
 */
public class TelegramViewModel extends AndroidViewModel {

    private TelegramRepository repository;

    public TelegramViewModel(@NonNull Application application) {
        super(application);
        // getInstance is called once per view model; what it returns is kept for the view model's
        // lifetime.
        repository = TelegramRepository.getInstance(application);
    }

    public LiveData<List<ChatMessage>> getItems() {
        return repository.getAllMessages();
    }

    public void clear() {
        repository.clearAll();
    }

    /**
     * Deletes by sender name, so every message of that contact goes, not one row.
     */
    public void remove(String userName) {
        repository.deleteChat(userName);
    }
}
