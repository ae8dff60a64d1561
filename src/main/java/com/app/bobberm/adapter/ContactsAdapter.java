package com.app.bobberm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bobberm.R;
import com.app.bobberm.model.realms.User;
import com.app.bobberm.utils.Base64Utils;
import com.bumptech.glide.Glide;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

//contacts with a voice and a video call button
public class ContactsAdapter extends RealmRecyclerViewAdapter<User, ContactsAdapter.ContactViewHolder> {
    private final Context context;
    private ContactClickListener listener;

    public ContactsAdapter(OrderedRealmCollection<User> users, boolean autoUpdate, Context context) {
        super(users, autoUpdate);
        this.context = context;
    }

    public void setListener(ContactClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        final User user = getItem(position);
        holder.nameText.setText(user.getUserName());
        holder.statusText.setText(user.getStatus());
        if (user.getThumbImg() != null)
            Glide.with(context).load(Base64Utils.decode(user.getThumbImg())).asBitmap().into(holder.userPhoto);
        holder.voiceButton.setOnClickListener(v -> {
            if (listener != null)
                listener.onCallButtonClicked(v, user, false);
        });
        holder.videoButton.setOnClickListener(v -> {
            if (listener != null)
                listener.onCallButtonClicked(v, user, true);
        });
    }

    public interface ContactClickListener {
        void onCallButtonClicked(View view, User user, boolean isVideo);
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText, statusText;
        private final ImageView userPhoto;
        private final View voiceButton, videoButton;

        ContactViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            statusText = (TextView) view.findViewById(R.id.tv_status);
            userPhoto = (ImageView) view.findViewById(R.id.user_photo);
            voiceButton = view.findViewById(R.id.btn_voice_call);
            videoButton = view.findViewById(R.id.btn_video_call);
        }
    }
}
