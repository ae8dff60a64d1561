package com.app.bobberm.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.app.bobberm.R;
import com.app.bobberm.activities.ForwardActivity;
import com.app.bobberm.model.realms.User;
import com.app.bobberm.utils.Base64Utils;
import com.app.bobberm.utils.UserUtils;
import com.app.bobberm.utils.VersionUtils;
import com.devlomi.hidely.hidelyviews.HidelyImageView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.util.List;

/**
 * Forward Adapter
 */
public class ForwardAdapter extends RealmRecyclerViewAdapter<User, RecyclerView.ViewHolder> {
    /**
     * The selectedUsers passed in is changed in place by toggleSelection, so the caller sees every
     * addition and removal.
     */
    List<User> selectedUsers;
    List<User> excludedUsers;
    ForwardSelectionListener listener;
    ForwardActivity activity;
    private Context context;
    private List<User> allUsers;

    /**
     * True only when an excluded list was given. It also guards every access to excludedUsers in
     * toggleSelection.
     */
    private boolean filtering = false;


    /**
     * Forward Adapter
     *
     * @param data          users to list
     * @param selectedUsers already selected users
     * @param excludedUsers users that are shown as already added and can not be selected
     * @param autoUpdate    when data is changed update the list
     * @param context       the ForwardActivity hosting the list
     */
    public ForwardAdapter(OrderedRealmCollection<User> data, List<User> selectedUsers, List<User> excludedUsers, boolean autoUpdate, Context context, ForwardSelectionListener listener) {
        super(data, autoUpdate);
        this.allUsers = data;
        this.context = context;
        this.listener = listener;
        this.selectedUsers = selectedUsers;
        this.excludedUsers = excludedUsers;
        if (excludedUsers != null)

            filtering = true;
        // The context must be a ForwardActivity, or this cast throws.
        activity = (ForwardActivity) context;
    }

    /**
     * Forward Adapter
     *
     * @param data          users to list
     * @param selectedUsers already selected users
     * @param autoUpdate    when data is changed update the list
     * @param context       the ForwardActivity hosting the list
     */
    public ForwardAdapter(OrderedRealmCollection<User> data, List<User> selectedUsers, boolean autoUpdate, Context context, ForwardSelectionListener listener) {
        super(data, autoUpdate);
        this.allUsers = data;
        this.context = context;
        this.selectedUsers = selectedUsers;
        this.listener = listener;
        // This constructor leaves excludedUsers null and filtering false. No user is then blocked
        // for being excluded or having an old app version.
        activity = (ForwardActivity) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_forward, parent, false);
        ForwardViewHolder viewHolder = new ForwardViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ForwardViewHolder viewHolder = (ForwardViewHolder) holder;
        // Reads allUsers directly; this adapter has no filter, so positions match the superclass
        // data.
        final User user = allUsers.get(position);


        String userName = user.getUserName();
        viewHolder.nameText.setText(userName);

        // Exclusion takes priority over the old-version notice, and groups skip the version check.
        // Every branch sets the text, typeface and colour because rows are reused.
        if (excludedUsers != null) {
            //check if a user is excluded,
            //if he is dim him and show it in his status
            if (excludedUsers.contains(user)) {
                viewHolder.statusText.setText(R.string.user_already_added_to_group);
                viewHolder.statusText.setTypeface(viewHolder.statusText.getTypeface(), Typeface.BOLD_ITALIC);
                viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.colorsecondary_text));

            } else if (!user.isGroupBool() && !VersionUtils.isSupportedVersion(user.getAppVer())) {
                viewHolder.statusText.setText(R.string.this_user_has_old_version);
                viewHolder.statusText.setTypeface(viewHolder.statusText.getTypeface(), Typeface.BOLD_ITALIC);
                viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.colorsecondary_text));

            } else
                bindStatus(viewHolder, user);

        } else {
            bindStatus(viewHolder, user);
        }
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocked users only get a snackbar and are never toggled.
                if (user.isBlocked()) {
                    Snackbar.make(activity.findViewById(android.R.id.content), R.string.user_is_blocked, Snackbar.LENGTH_SHORT)
                            .show();
                } else {
                    toggleSelection(user, viewHolder);
                }
            }
        });


        // Set from the list on each bind. toggleSelection updates the icon directly for the tapped
        // row.
        viewHolder.selectedIcon.setVisibility(selectedUsers.contains(user) ? View.VISIBLE : View.INVISIBLE);


        loadUserImage(user, viewHolder.userPhoto);

    }

    private void bindStatus(ForwardViewHolder viewHolder, User user) {
        //set the status or empty string if no status available
        viewHolder.statusText.setText(user.getStatus() == null ? "" : user.getStatus());
        viewHolder.statusText.setTypeface(null, Typeface.NORMAL);
        viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.colorTextDesc));
    }

    private void removeSelected(User user) {
        // The activity is told before the listener, for both removal and addition.
        selectedUsers.remove(user);
        activity.onSelectionUpdated();
        if (listener != null) {
            listener.onSelectionChanged(user, false);
        }
    }

    // a reused row starts from the default person image, and a late thumbnail goes only on the row
    // that still shows its user
    private void loadUserImage(User user, ImageView img) {
        Glide.clear(img);
        img.setImageResource(R.drawable.ic_person);
        img.setTag(R.id.user_photo, user == null ? null : user.getUid());
        if (user == null)
            return;

        //user has been deleted
        if (user.getUid() == null)
            return;


        String userImageString = user.getThumbImg();
        if (userImageString != null) {
            byte[] img_bytes = Base64Utils.decode(userImageString);
            Glide.with(context).load(img_bytes).asBitmap().into(img);

        }
        UserUtils.loadThumb(user, new UserUtils.UserLookupCallback() {
            @Override
            public void onThumbLoaded(String thumb_base64) {
                if (!user.getUid().equals(img.getTag(R.id.user_photo)))
                    return;

                try {
                    Glide.with(context).load(Base64Utils.decode(thumb_base64)).asBitmap().into(img);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void toggleSelection(final User user, ForwardViewHolder holder) {
        //check if the current selected user is in the excluded list
        //if he is in this list then prevent user from selecting
        //because he already in
        //also if the user has an old app version prevent selecting him
        if ((filtering && excludedUsers.contains(user)) || (filtering && !user.isGroupBool() && !VersionUtils.isSupportedVersion(user.getAppVer())))
            return;


        if (selectedUsers.contains(user)) {
            removeSelected(user);
            // Removing the last selected user hides selection mode.
            if (selectedUsers.isEmpty()) {
                activity.hideSelectionMode();
            }
            holder.selectedIcon.hide();
        } else {
            //show selection Mode
            activity.showSelectionMode();
            holder.selectedIcon.show();

            // Added after selection mode is shown, so onSelectionUpdated and the listener run with
            // the activity already in selection mode.
            addSelected(user);


        }
    }

    private void addSelected(User user) {

        selectedUsers.add(user);
        activity.onSelectionUpdated();
        if (listener != null) {
            listener.onSelectionChanged(user, true);
        }


    }

    public List<User> getSelectedUsers() {
        // Returns the live list, not a copy.
        return selectedUsers;
    }


    @Override
    public int getItemCount() {
        return allUsers.size();
    }

    public interface ForwardSelectionListener {
        void onSelectionChanged(User user, boolean added);
    }

    class ForwardViewHolder extends RecyclerView.ViewHolder {
        HidelyImageView selectedIcon;
        TextView nameText, statusText;
        private RelativeLayout container;
        private ImageView userPhoto;


        public ForwardViewHolder(View view) {
            super(view);
            container = (RelativeLayout) view.findViewById(R.id.container_layout);
            userPhoto = (ImageView) view.findViewById(R.id.user_photo);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            statusText = (TextView) view.findViewById(R.id.tv_status);
            selectedIcon = (HidelyImageView) view.findViewById(R.id.img_selected);

        }
    }
}
