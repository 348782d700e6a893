/*
 * Shows one RecyclerView row per chat message: the sender's avatar, name, formatted time and
 * message text. The messages come from one of several stores, chosen by a database name given at
 * construction. setMessages swaps in a new list and redraws every row, and onBindViewHolder fills
 * a row from that list at its position. Each row holder reads the same list and database name
 * straight from the adapter. Tapping a row opens a details screen for that sender. Long-pressing
 * offers Delete and Delete All items whose ids depend on the database name, with the row position
 * carried as the menu group id.
 */
package app.status.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.TimeFormatter;

import app.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

import dordefen.com.whatsappstatussaver.activities.MsgDetailsActivity;
import dordefen.com.whatsappstatussaver.databases.ChatDatabase;

import whatsapp.status.saver.R;

public class DeletedMsgAdapter extends RecyclerView.Adapter<DeletedMsgAdapter.DeletedMsgHolder> {

    private Activity activity;
    /**
     * Starts empty, so getItemCount returns 0 before setMessages is called.
     */
    private List<ChatMessage> messages = new ArrayList<>();
    /**
     * Selects the avatar path, the name colour and the context-menu item ids. It must not be null,
     * because the holder switches on it and calls equalsIgnoreCase on it.
     */
    private String databaseName;

    /**
     * Inner class, so it reads the adapter's activity, messages and databaseName directly rather
     * than holding its own copies.
     */
    public class DeletedMsgHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
    {
        CircleImageView avatarImage;
        TextView nameText,dateText,messageText;
        View rowRoot;


        DeletedMsgHolder(View itemView)
        {
            super(itemView);

            rowRoot = itemView;
            // Lets the row respond to long presses, which is what brings up the menu built in
            // onCreateContextMenu.
            rowRoot.setLongClickable(true);

            avatarImage = itemView.findViewById(R.id.civ);
            nameText = itemView.findViewById(R.id.nameTV);
            dateText = itemView.findViewById(R.id.dateTV);
            messageText = itemView.findViewById(R.id.msgTV);

            itemView.setOnClickListener(this);
            itemView.setOnCreateContextMenuListener(this);

        }

        /**
         * Colours the sender name by source store. Any database name other than the three listed
         * leaves the colour unchanged.
         */
        private void applyDatabaseColor()
        {
            switch (databaseName)
            {
                case "notification_database":
                    nameText.setTextColor(rowRoot.getContext().getResources().getColor(R.color.colorGreen));
                    break;
                case "signal_database":
                    nameText.setTextColor(rowRoot.getContext().getResources().getColor(R.color.colorBlue));
                    break;
                case "telegram_database":
                    nameText.setTextColor(rowRoot.getContext().getResources().getColor(R.color.colorTelegram));
                    break;
            }
        }


        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, MsgDetailsActivity.class);
            // getAdapterPosition returns -1 when the row has no position, for example while it is
            // being removed. The bounds check covers that case and a list that shrank since
            // binding.
            int pos = getAdapterPosition();

            if(pos>=0 && pos<messages.size())
            {
                // The details screen receives only the sender name and the database name, not the
                // message itself.
                intent.putExtra("ContactName",messages.get(pos).getSender());
                intent.putExtra("DB_NAME",databaseName);
                activity.startActivity(intent);
            }else
            {
                Toast.makeText(v.getContext(),"Please refresh and try again.",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {

            contextMenu.setHeaderTitle("Options");

            // Each store gets its own pair of item ids (1/2, 3/4, 5/6), so the selection handler
            // can tell which store the action targets. Any other database name gets a menu holding
            // only the header.
            if (databaseName.equalsIgnoreCase("notification_database"))
            {
                contextMenu.add(getAdapterPosition(), 1, 0, "Delete");
                contextMenu.add(getAdapterPosition(), 2, 0, "Delete All");
            }else if (databaseName.equalsIgnoreCase("signal_database"))
            {
                contextMenu.add(getAdapterPosition(), 3, 0, "Delete");
                contextMenu.add(getAdapterPosition(), 4, 0, "Delete All");
            }else if (databaseName.equalsIgnoreCase("telegram_database"))
            {
                contextMenu.add(getAdapterPosition(), 5, 0, "Delete");
                contextMenu.add(getAdapterPosition(), 6, 0, "Delete All");
            }

        }
    }
    /**
     * The activity is used to start the details screen, load images with Glide and read colours.
     * databaseName must be non-null for binding and clicks to work.
     */
    public DeletedMsgAdapter(Activity activity, String databaseName)
    {
        this.activity = activity;
        this.databaseName = databaseName;
    }
    @Override
    public DeletedMsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.deleted_msg_user_single_row_item,parent,false);
        return new DeletedMsgHolder(v);
    }

    /**
     * Keeps a reference to the given list rather than copying it, then rebinds all rows. Later
     * edits to that list appear only after another notify call.
     */
    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Returns the live list backing the rows, so changes to it affect what the adapter shows.
     */
    public List<ChatMessage> getMessages()
    {
        return  messages;
    }

    @Override
    public void onBindViewHolder(final DeletedMsgHolder holder, int position) {

        // The avatar file path depends on both the store and the sender, and is computed by
        // AppUtils.
        String path = AppUtils.getProfilePath(databaseName, messages.get(position).getSender());
        String time;

        // If the stored timestamp cannot be formatted, the raw string is shown instead, so one bad
        // value does not break binding of the row.
        try
        {
            time = TimeFormatter.formatTimestamp(messages.get(position).getTimestamp());
        }
        catch (Exception e)
        {
            time = messages.get(position).getTimestamp();
        }

        String contactName = messages.get(position).getSender();

        RequestBuilder<?> profileLoader;

        // A sender matching one of the three built-in chat names (case ignored) shows the app icon
        // instead of a profile image.
        if (contactName.equalsIgnoreCase(ChatDatabase.signalChatName) ||
                contactName.equalsIgnoreCase(ChatDatabase.telegramChatName)||
                contactName.equalsIgnoreCase(ChatDatabase.whatsAppChatName))
        {

            profileLoader = Glide.with(activity).asDrawable().load(R.mipmap.ic_launcher);
        }else
        {
            // Profile images are cached on disk in every form Glide keeps, and a generic users
            // icon is shown while one loads.
            RequestOptions shouldCache=new RequestOptions().placeholder(R.drawable.users).diskCacheStrategy(DiskCacheStrategy.ALL);
            profileLoader = Glide.with(activity)
                    .load(path)
                    .apply(shouldCache);
        }
        profileLoader.into(holder.avatarImage);
        holder.nameText.setText(messages.get(position).getSender());
        holder.dateText.setText(time);

        // A message holding the deleted marker is shown in red with the marker replaced; any
        // other in black, since a reused row may still be red.
        if (messages.get(position).getMessage().contains(AppConstants.deletedMarker))
        {
            holder.messageText.setTextColor(activity.getResources().getColor(R.color.colorRed));
            holder.messageText.setText(messages.get(position).getMessage().replace(AppConstants.deletedMarker, AppConstants.emptyText));
        }else
        {
            holder.messageText.setTextColor(activity.getResources().getColor(R.color.colorBlack));
            holder.messageText.setText(messages.get(position).getMessage());
            Log.d("chat_row", messages.get(position).getMessage());
        }

        // Runs after the name text is set. The colour depends only on databaseName, so every row
        // of one adapter gets the same name colour.
        holder.applyDatabaseColor();

    }
}
