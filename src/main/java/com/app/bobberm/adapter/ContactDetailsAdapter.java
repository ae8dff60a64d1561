/*
 * Lists the phone numbers of one contact as text rows and passes taps and long presses, with the
 * row's position, to a ContactClickListener set after construction.
 */
package com.app.bobberm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.bobberm.R;
import com.app.bobberm.model.realms.PhoneNumber;

import io.realm.RealmList;

/**
 * The adapter that shows the phone numbers of a contact
 */
public class ContactDetailsAdapter extends RecyclerView.Adapter {
    /**
     * May be null; clicks are ignored until setListener is called.
     */
    ContactClickListener listener;
    private RealmList<PhoneNumber> phoneNumbers;

    /**
     * The list is held by reference, so its size is read again on each getItemCount.
     */
    public ContactDetailsAdapter(RealmList<PhoneNumber> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public void setListener(ContactClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return phoneNumbers.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates ContactViewHolder.
        final ContactViewHolder viewHolder = (ContactViewHolder) holder;

        PhoneNumber number = phoneNumbers.get(position);
        viewHolder.numberText.setText(number.getNumber());


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(v, holder.getAdapterPosition());
            }
        });

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null)
                    listener.onItemLongClick(v, holder.getAdapterPosition());
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact_details, parent, false);
        ContactViewHolder viewHolder = new ContactViewHolder(view);
        return viewHolder;
    }

    public interface ContactClickListener {
        void onItemClick(View v, int pos);

        void onItemLongClick(View v, int pos);

    }

    class ContactViewHolder extends RecyclerView.ViewHolder {
        private TextView numberText;


        public ContactViewHolder(View view) {
            super(view);
            numberText = (TextView) view.findViewById(R.id.tv_number_details);


        }
    }
}
