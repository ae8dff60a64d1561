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

import java.util.List;

//the strip of chosen users; a tap removes one
public class SelectedUsersAdapter extends RecyclerView.Adapter<SelectedUsersAdapter.UserViewHolder> {
    private final List<User> users;
    private final Context context;
    private final SelectedUsersListener listener;

    public SelectedUsersAdapter(List<User> users, Context context, SelectedUsersListener listener) {
        this.users = users;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_selected_user, parent, false));
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        final User user = users.get(position);
        holder.nameText.setText(user.getUserName());
        if (user.getThumbImg() != null)
            Glide.with(context).load(Base64Utils.decode(user.getThumbImg())).asBitmap().into(holder.userPhoto);
        holder.itemView.setOnClickListener(v -> listener.onContactRemoved(user));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public interface SelectedUsersListener {
        void onContactRemoved(User user);
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final ImageView userPhoto;

        UserViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            userPhoto = (ImageView) view.findViewById(R.id.user_photo);
        }
    }
}
