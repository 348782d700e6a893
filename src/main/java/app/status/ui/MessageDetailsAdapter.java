/*
 * Shows ChatMessage rows, each with its text and a timestamp, in a RecyclerView, with colours that
 * mark deleted messages and the source database. updateList swaps in a list and redraws every row.
 * Binding colours deleted messages red, and other messages black or a per-database colour picked
 * from the name given to the constructor. Each row also registers a long-press menu whose items
 * carry the row position as their group id, so the selection handler can tell which message was
 * pressed.
 */
package app.status.ui;

import android.app.Activity;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ChatMessage;
import app.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

import whatsapp.status.saver.R;

public class MessageDetailsAdapter extends RecyclerView.Adapter<MessageDetailsAdapter.DetailsViewHolder> {

    private Activity activity;
    /**
     * Starts empty, so getItemCount returns 0 until the first updateList.
     */
    public List<ChatMessage> messages;
    /**
     * Sets the colour of this adapter's rows; a null name makes the switch throw.
     */
    private String databaseName;

    public MessageDetailsAdapter(Activity activity, String dbName) {
        this.activity = activity;
        databaseName = dbName;
        messages = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(final DetailsViewHolder holder, final int position) {
        // Keeps this holder out of the recycle pool, so text colours set below stay with this row.
        holder.setIsRecyclable(false);
        String formattedDate;
        // Any exception thrown while formatting makes the row show the raw timestamp string
        // instead.
        try {
            formattedDate = TimeFormatter.formatTimestamp(messages.get(position).getTimestamp());
        } catch (Exception e) {
            formattedDate = messages.get(position).getTimestamp();
        }

        holder.messageText.setText(messages.get(position).getMessage());
        holder.dateText.setText(formattedDate);
        if (messages.get(position).isDeleted())

        {
            holder.messageText.setTextColor(activity.getResources().getColor(R.color.colorRed));
            holder.dateText.setTextColor(activity.getResources().getColor(R.color.colorRed));
        } else {
            // The date colour is reset only in the deleted branch, so other rows
            // depend on setIsRecyclable(false).
            holder.messageText.setTextColor(activity.getResources().getColor(R.color.colorBlack));
            // A database-specific colour overrides the black; deleted rows keep their red.
            holder.applyDatabaseColor();
        }
    }

    @Override
    public DetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_details_row_item, parent, false);
        return new DetailsViewHolder(v);
    }

    /**
     * Keeps the caller's list object rather than a copy, so later edits to that list change what
     * the adapter reads. notifyDataSetChanged then rebinds every row.
     */
    public void updateList(List<ChatMessage> list) {
        this.messages = list;
        notifyDataSetChanged();
    }


    class DetailsViewHolder extends RecyclerView.ViewHolder
            implements View.OnCreateContextMenuListener {

        TextView dateText, messageText;
        View rowView;

        DetailsViewHolder(View v) {
            super(v);
            rowView = v;
            dateText = v.findViewById(R.id.msgDetailsDateTV);
            messageText = v.findViewById(R.id.msgDetailsTV);
            v.setOnCreateContextMenuListener(this);
        }


        /**
         * Sets only the message text colour. A name other than the three listed leaves the black
         * set in onBindViewHolder.
         */
        private void applyDatabaseColor() {
            switch (databaseName) {
                case "signal_database":
                    messageText.setTextColor(rowView.getContext().getResources().getColor(R.color.colorBlue));
                    break;
                case "telegram_database":
                    messageText.setTextColor(rowView.getContext().getResources().getColor(R.color.colorTelegram));
                    break;
                case "notification_database":
                    messageText.setTextColor(rowView.getContext().getResources().getColor(R.color.colorGreen));
                    break;
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            menu.setHeaderTitle("Options");
            menu.add(this.getAdapterPosition(), 25, 2, "Copy");
            menu.add(this.getAdapterPosition(), 26, 1, "Share");
            menu.add(this.getAdapterPosition(), 27, 0, "WhatsApp");
            menu.add(this.getAdapterPosition(), 28, 4, "Delete");
        }
    }
}
