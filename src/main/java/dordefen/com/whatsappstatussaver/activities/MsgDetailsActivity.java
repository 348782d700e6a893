/*
 * Shows the stored messages of one contact from one of three chat databases and lets the user
 * copy, share or delete a message from a context menu. onCreate reads the contact name and
 * database name from the intent, loads the profile picture with Glide and fills the list from a
 * LiveData query on that database's DAO, so each change to the stored rows replaces the adapter's
 * list. dbName is set in onCreate before anything else uses it, and it is shared by the header
 * colour, the adapter and the delete dialog. Reads go through the DAO, but deletes go through the
 * repository that matches dbName.
 */
package dordefen.com.whatsappstatussaver.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import app.model.ChatMessage;
import app.status.ui.MessageDetailsAdapter;
import app.repository.NotificationRepository;
import app.repository.SignalRepository;
import app.repository.TelegramRepository;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileShareUtils;

import java.util.List;

import dordefen.com.whatsappstatussaver.databases.ChatDatabase;
import dordefen.com.whatsappstatussaver.databases.NotificationDao;

import whatsapp.status.saver.R;

public class MsgDetailsActivity extends AppCompatActivity {

    private TextView headerText;
    private CircleImageView profileImage;
    private RecyclerView messageList;
    private MessageDetailsAdapter adapter;
    private LinearLayout backLayout, headerBar;
    private NotificationDao dao;

    private LiveData<List<ChatMessage>> messagesLiveData;
    private String dbName;

    /**
     * Picks the header colour from the database name; a name other than the three listed returns
     * early and leaves the layout's own background.
     */
    private void applyDatabaseColor() {
        int colorRes;


        switch (dbName) {
            case "signal_database":
                colorRes = R.color.colorBlue;
                break;

            case "notification_database":
                colorRes = R.color.colorGreen;
                break;
            case "telegram_database":
                colorRes = R.color.colorTelegram;
                break;
            default:
                return;
        }

        headerBar.setBackground(ContextCompat.getDrawable(this, colorRes));
    }

    private void bindViews() {

        headerText = findViewById(R.id.headerTV);
        profileImage = findViewById(R.id.msgDetailsCIV);
        messageList = findViewById(R.id.msgDetailRV);
        backLayout = findViewById(R.id.backArraowLL);

        // A marquee TextView only scrolls while it is selected, so it is selected once here and
        // never read again.
        View marqueTV = findViewById(R.id.marqueTV);
        marqueTV.setSelected(true);

        headerBar = findViewById(R.id.headBar);
    }

    /**
     * On "Yes", the message is deleted through the repository whose database name matches dbName,
     * ignoring case; a name matching none of the three deletes nothing.
     */
    private void confirmDelete(ChatMessage msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Want to delete this Message?");
        builder.setIcon(R.drawable.ic_delete_red);
        builder.setMessage(AppConstants.deleteWarningMessage);

        builder.setPositiveButton("Yes", (dialog, which) -> {
            if (dbName.equalsIgnoreCase("notification_database")) {
                NotificationRepository.getInstance(getApplication()).deleteMessage(msg);
            } else if (dbName.equalsIgnoreCase("signal_database")) {
                SignalRepository.getInstance(getApplication()).deleteMessage(msg);
            } else if (dbName.equalsIgnoreCase("telegram_database")) {
                TelegramRepository.getInstance(getApplication()).deleteMessage(msg);

            }
        });

        builder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());

        AlertDialog dialog = builder.create();
        // A dialog is not shown once the activity is finishing, because its window would already
        // be going away.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // the group id carries the adapter position of the message
        int position = item.getGroupId();
        // The group id indexes adapter.messages, which may have changed since the menu opened; for
        // example, with 3 messages and position 3 the item falls through to the default handling
        // without acting.
        int size = adapter.messages.size();
        if (size == 0 || size <= position) {
            return super.onContextItemSelected(item);
        }
        ChatMessage currentMessage = adapter.messages.get(item.getGroupId());
        String messageText = currentMessage.getMessage();


        // Item ids 25 to 28 copy the text, pass it to the two FileShareUtils text-share helpers,
        // or open the delete confirmation; any other id does nothing here.
        switch (item.getItemId()) {


            case 25:
                AppUtils.copyToClipboard(this, messageText);
                break;

            case 26:
                FileShareUtils.shareTextViaWhatsApp(this, messageText);
                break;

            case 27:
                FileShareUtils.shareTextViaWhatsAppBusiness(this, messageText);
                break;

            case 28:
                confirmDelete(currentMessage);
        }

        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_details);
        bindViews();

        //get The profile Name
        String profileName = getIntent().getStringExtra("ContactName");
        // name of the database holding the messages
        dbName = getIntent().getStringExtra("DB_NAME");



        headerText.setText(profileName);

        //set Profile Pic
        com.bumptech.glide.Glide
                .with(this)
                .load(AppUtils.getProfilePath(dbName, profileName))
                .apply(new RequestOptions().placeholder(R.drawable.users)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .into(profileImage);

        adapter = new MessageDetailsAdapter(this, dbName);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        messageList.setHasFixedSize(true);

        messageList.setLayoutManager(linearLayoutManager);
        messageList.setNestedScrollingEnabled(false);
        messageList.setAdapter(adapter);

        // The DAO comes from the database named by dbName, so the same activity reads whichever
        // store the caller chose.
        dao = ChatDatabase.getDatabase(getApplication(), dbName).getNotificationDao();

        messagesLiveData = dao.getMessagesByUserName(profileName);
        // The observer is bound to this activity's lifecycle, so it stops getting updates once the
        // activity is destroyed.
        messagesLiveData.observe(this, messages -> {

            adapter.updateList(messages);

            // Jumps to the newest message only when there are more than two; with 5 messages it
            // scrolls to position 4, and with 1 or 2 the list stays at the top.
            if (messages.size() > 2) {
                messageList.scrollToPosition(messages.size() - 1);
            }
        });

        backLayout.setOnClickListener(view -> onBackPressed());

        // Runs after bindViews because it needs headerBar.
        applyDatabaseColor();
    }


}
