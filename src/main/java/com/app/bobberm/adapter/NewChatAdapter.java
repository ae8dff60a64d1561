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

//contacts to start a chat with; the context is the NewChatClickListener
public class NewChatAdapter extends RealmRecyclerViewAdapter<User, NewChatAdapter.UserViewHolder> {
    private final Context context;
    private final NewChatClickListener listener;

    public NewChatAdapter(OrderedRealmCollection<User> users, boolean autoUpdate, Context context) {
        super(users, autoUpdate);
        this.context = context;
        this.listener = (NewChatClickListener) context;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_forward, parent, false));
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        final User user = getItem(position);
        holder.nameText.setText(user.getUserName());
        holder.statusText.setText(user.getStatus());
        if (user.getThumbImg() != null)
            Glide.with(context).load(Base64Utils.decode(user.getThumbImg())).asBitmap().into(holder.userPhoto);
        holder.itemView.setOnClickListener(v -> listener.onContactOpened(user));
        holder.userPhoto.setOnClickListener(v -> listener.onContactAvatarClicked(user));
    }

    public interface NewChatClickListener {
        void onContactOpened(User user);

        void onContactAvatarClicked(User user);
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText, statusText;
        private final ImageView userPhoto;

        UserViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            statusText = (TextView) view.findViewById(R.id.tv_status);
            userPhoto = (ImageView) view.findViewById(R.id.user_photo);
        }
    }
}
