package com.app.bobberm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bobberm.R;
import com.app.bobberm.model.realms.Status;
import com.app.bobberm.utils.TimeFormatter;
import com.bumptech.glide.Glide;
import com.devlomi.hidely.hidelyviews.HidelyImageView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.util.List;

public class StatusAdapter extends RealmRecyclerViewAdapter<Status, StatusAdapter.StatusViewHolder> {
    private final List<Status> selectedStatuses;
    private final Context context;
    private StatusClickListener listener;

    public StatusAdapter(OrderedRealmCollection<Status> statuses, List<Status> selectedStatuses, Context context) {
        super(statuses, true);
        this.selectedStatuses = selectedStatuses;
        this.context = context;
    }

    public void setClickListener(StatusClickListener listener) {
        this.listener = listener;
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_status, parent, false));
    }

    @Override
    public void onBindViewHolder(final StatusViewHolder holder, int position) {
        final Status status = getItem(position);
        Glide.with(context).load(status.getLocalPath()).into(holder.statusImage);
        holder.timeText.setText(TimeFormatter.formatCallTime(status.getTimestamp()));
        holder.viewCountText.setText(context.getString(R.string.views_count, status.getSeenCount()));
        boolean selected = selectedStatuses.contains(status);
        holder.itemView.setBackgroundColor(selected ? context.getResources().getColor(R.color.light_blue) : Color.WHITE);
        holder.selectedIcon.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

        holder.itemView.setOnClickListener(v -> {
            if (listener != null)
                listener.onStatusClick(v, holder.selectedIcon, status);
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null)
                listener.onStatusLongClick(v, holder.selectedIcon, status);
            return true;
        });
    }

    public interface StatusClickListener {
        void onStatusClick(View v, HidelyImageView img, Status status);

        void onStatusLongClick(View v, HidelyImageView img, Status status);
    }

    class StatusViewHolder extends RecyclerView.ViewHolder {
        private final ImageView statusImage;
        private final TextView timeText, viewCountText;
        private final HidelyImageView selectedIcon;

        StatusViewHolder(View view) {
            super(view);
            statusImage = (ImageView) view.findViewById(R.id.img_status);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            viewCountText = (TextView) view.findViewById(R.id.tv_view_count);
            selectedIcon = (HidelyImageView) view.findViewById(R.id.img_selected);
        }
    }
}
