/*
 * Shows call log records in a RecyclerView, one row per call, with the caller's name or number, a
 * thumbnail, a direction icon, the call time and a selection highlight. The adapter keeps the full
 * collection and a separate displayed list that filter swaps, and both binding and the item count
 * read the displayed list. Selection lives in a list the caller owns, which rows only read. Rows
 * report clicks to a CallItemListener, which decides what selecting means.
 */
package com.app.bobberm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.app.bobberm.R;
import com.app.bobberm.model.realms.CallLog;
import com.app.bobberm.model.realms.User;
import com.app.bobberm.utils.Base64Utils;
import com.app.bobberm.utils.DatabaseManager;
import com.app.bobberm.utils.TimeFormatter;
import com.devlomi.hidely.hidelyviews.HidelyImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.util.List;

public class CallLogAdapter extends RealmRecyclerViewAdapter<CallLog, CallLogAdapter.CallViewHolder> {

    /**
     * Used for resources and Glide loads in every bind.
     */
    private Context context;
    /**
     * May be null; each row callback checks it before forwarding.
     */
    private CallItemListener listener;

    private List<CallLog> allCalls;
    private List<CallLog> displayedCalls;
    /**
     * Owned by the caller and only read here; bind is the only place the highlight is set, so
     * after this list changes the caller must notify the adapter for rows to repaint.
     */
    private List<CallLog> selectedCalls;

    public CallLogAdapter(OrderedRealmCollection<CallLog> data, List<CallLog> selectedCalls, Context context, CallItemListener listener) {
        // The true flag asks the Realm adapter to refresh the rows whenever the collection
        // changes.
        super(data, true);
        this.allCalls = data;
        // Both fields start at the same collection, so with no filter the rows are the full log.
        this.displayedCalls = data;
        this.selectedCalls = selectedCalls;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public CallViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_call, parent, false);
        final CallViewHolder viewHolder = new CallViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CallViewHolder holder, final int position) {
        // Rows come from displayedCalls rather than the base class data, so a search result shows
        // without replacing the Realm collection.
        CallLog call = displayedCalls.get(position);
        holder.bind(call);
    }

    public void filter(String keyword) {
        // Whitespace alone counts as empty, so "  " restores the full list; a null keyword would
        // throw here.
        if (keyword.trim().isEmpty()) {
            //get all calls
            displayedCalls = allCalls;
        } else {
            //search the calls matching the keyword
            displayedCalls = DatabaseManager.getInstance().searchCalls(keyword);
        }

        // A full refresh, because the new list can differ from the old one at any position.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return displayedCalls.size();
    }

    class CallViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView profileImage;
        private TextView usernameText, timeText;
        private ImageView callTypeIcon;
        private ImageButton callButton;
        private HidelyImageView selectedIcon;

        public CallViewHolder(View itemView) {
            super(itemView);
            profileImage = (CircleImageView) itemView.findViewById(R.id.profile_image);
            usernameText = (TextView) itemView.findViewById(R.id.tv_username);
            timeText = (TextView) itemView.findViewById(R.id.tv_call_time);

            callTypeIcon = (ImageView) itemView.findViewById(R.id.call_type);

            callButton = (ImageButton) itemView.findViewById(R.id.btn_call);
            selectedIcon = (HidelyImageView) itemView.findViewById(R.id.img_selected);
        }

        /**
         * Get the call icon tinted according to the call type
         **/
        private Drawable getCallIcon(int callType) {
            // Both icons are loaded on each call though only one is returned. Type 2 gives the
            // received icon in green, type 1 the made icon in green, and any other value, for
            // example 0 or 3, the received icon in red.
            Drawable callIcon = context.getResources().getDrawable(R.drawable.ic_call_received);

            Drawable outgoingIcon = context.getResources().getDrawable(R.drawable.ic_call_made);

            switch (callType) {
                case 2:
                    // mutate gives this drawable its own state, so the tint does not spread to
                    // other drawables loaded from the same resource.
                    callIcon.mutate();
                    DrawableCompat.setTintMode(callIcon, PorterDuff.Mode.SRC_IN);
                    DrawableCompat.setTint(callIcon, context.getResources().getColor(R.color.colorGreen));
                    break;
                case 1:
                    outgoingIcon.mutate();
                    DrawableCompat.setTintMode(outgoingIcon, PorterDuff.Mode.SRC_IN);
                    DrawableCompat.setTint(outgoingIcon, context.getResources().getColor(R.color.colorGreen));
                    // Returns at once, skipping the shared return of callIcon below.
                    return outgoingIcon;
                default:
                    callIcon.mutate();
                    DrawableCompat.setTintMode(callIcon, PorterDuff.Mode.SRC_IN);
                    DrawableCompat.setTint(callIcon, context.getResources().getColor(R.color.red));

                    break;
            }
            return callIcon;
        }

        public void bind(final CallLog call) {
            User user = call.getUser();
            // a recycled row starts from the default person image
            Glide.clear(profileImage);
            profileImage.setImageResource(R.drawable.ic_person);
            if (user != null) {
                usernameText.setText(user.getUserName());
                String userImageString = user.getThumbImg();
                // With a null thumbnail the person image set above stays; a row with no user also
                // keeps it and shows the phone number instead of a name.
                if (userImageString != null)
                    Glide.with(context).load(Base64Utils.decode(userImageString)).asBitmap().into(profileImage);
            } else {
                usernameText.setText(call.getPhoneNumber());
            }
            callTypeIcon.setImageDrawable(getCallIcon(call.getType()));
            // Video calls show the video icon on the call button, others the phone icon.
            callButton.setImageResource(call.isVideo() ? R.drawable.ic_videocam_blue : R.drawable.ic_phone_blue);

            timeText.setText(TimeFormatter.formatCallTime(call.getTimestamp()));

            //change background color if selected
            if (selectedCalls.contains(call)) {
                // Both branches set the background and the icon, so a recycled row never keeps the
                // look of the call it showed before.
                itemView.setBackgroundColor(context.getResources().getColor(R.color.light_blue));
                selectedIcon.setVisibility(View.VISIBLE);
            } else {
                itemView.setBackgroundColor(Color.WHITE);
                selectedIcon.setVisibility(View.INVISIBLE);

            }
            //on call clicked
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh listener is set on each bind and captures this row's call, so a
                    // click always reports the call the row shows now.
                    if (listener != null)
                        listener.onCallImageClick(selectedIcon, v, call);
                }
            });
            //on item long clicked
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null)
                        listener.onCallImageLongClick(selectedIcon, v, call);

                    // Returning true consumes the long press, so the plain click listener does not
                    // also fire.
                    return true;
                }
            });
            // The call button has its own listener, so tapping it reports onCallClick instead of
            // the row click.
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onCallClick(v, call);
                }
            });

        }
    }

    //interface to listen to user actions
    public interface CallItemListener {
        void onCallClick(View view, CallLog callLog);

        /**
         * The selection icon is passed so the listener can show or hide it on this row directly.
         */
        void onCallImageLongClick(HidelyImageView selectedIcon, View v, CallLog callLog);

        void onCallImageClick(HidelyImageView selectedIcon, View v, CallLog callLog);
    }
}
