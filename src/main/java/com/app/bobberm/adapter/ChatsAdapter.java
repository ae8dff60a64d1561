package com.app.bobberm.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.app.bobberm.R;
import com.app.bobberm.activities.ChatActivity;
import com.app.bobberm.activities.MainActivity;
import com.app.bobberm.model.constants.MessageTypes;
import com.app.bobberm.model.realms.Chat;
import com.app.bobberm.model.realms.GroupEvent;
import com.app.bobberm.model.realms.Message;
import com.app.bobberm.model.realms.User;
import com.app.bobberm.utils.AppPrefs;
import com.app.bobberm.utils.Base64Utils;
import com.app.bobberm.utils.DatabaseManager;
import com.app.bobberm.utils.MessageStatusIcons;
import com.app.bobberm.utils.MessageTypeUtils;
import com.app.bobberm.utils.StringUtils;
import com.app.bobberm.utils.UserUtils;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows chats with typing indicators and multi-selection. MainActivity owns selection mode; this
 * adapter only tracks which chats are selected.
 */
public class ChatsAdapter extends RealmRecyclerViewAdapter<Chat, RecyclerView.ViewHolder> {
    List<Chat> selectedChats = new ArrayList<>();
    List<Chat> displayedChats;
    List<Chat> allChats;
    /**
     * Keyed by chat id. 1 shows the typing text and 2 the recording text. Any other value shows
     * neither but still hides the last message. Callers edit this map directly through
     * getTypingStates() and must notify afterwards.
     */
    HashMap<String, Integer> typingStates = new HashMap<>();
    MainActivity activity;
    private Context context;

    public ChatsAdapter(OrderedRealmCollection<Chat> data, boolean autoUpdate, Context context) {
        super(data, autoUpdate);
        this.allChats = data;
        this.context = context;
        this.displayedChats = data;
        // The context must be a MainActivity, or this cast throws ClassCastException.
        activity = (MainActivity) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chats, parent, false);
        ChatViewHolder viewHolder = new ChatViewHolder(view);
        return viewHolder;
    }

    /**
     * get the icon of the message type, tinted according to the message state
     */
    private Drawable getMessageIcon(Message lastMessage) {
        // Only voice messages get a state colour. A sent one is grey until seen and blue after.
        // Other voice types are green until seen and blue after. Every other type is grey.
        Resources resources = context.getResources();

        Drawable icon = resources.getDrawable(MessageTypeUtils.getTypeIcon(lastMessage.getType()));

        // mutate() keeps the tint off other uses of the same icon resource.
        icon.mutate();


        int color;
        if (lastMessage.isVoiceMessage()) {
            //changing icon color

            if (lastMessage.getType() == MessageTypes.SENT_VOICE_MESSAGE) {
                if (!lastMessage.isSeen()) {
                    color = resources.getColor(R.color.colorTextDesc);

                } else {
                    color = resources.getColor(R.color.colorBlue);
                }

            } else {
                if (!lastMessage.isSeen()) {
                    color = resources.getColor(R.color.colorGreen);

                } else {
                    color = resources.getColor(R.color.colorBlue);
                }
            }


        } else {
            color = resources.getColor(R.color.colorTextDesc);
        }

        DrawableCompat.setTintMode(icon, PorterDuff.Mode.SRC_IN);
        DrawableCompat.setTint(icon, color);


        return icon;

    }

    ///Selects chat on long clicking
    private void selectAt(View itemView, int position) {
        //if we are not already in Selection Mode
        //then we want to add it to the list of selection
        //and then we enter the selection mode
        if (!isSelectionMode()) {
            // A chat is selected here only when selection mode is off. startSelectionMode() is
            // still called on every long press.
            Chat chat = displayedChats.get(position);
            select(itemView, chat);

        }
        //enter Selection Mode
        activity.startSelectionMode();


    }

    /**
     * Adds without a duplicate check. The click path checks contains() first, and selectAt only
     * calls this outside selection mode.
     */
    private void select(View itemView, Chat chat) {
        //add the long clicked chat to the selected chats list
        selectedChats.add(chat);

        //set the background color
        setItemBackground(itemView, true);

        //set toolbar title to the size of selected chats
        activity.setSelectedCount(selectedChats.size());
    }

    private void setItemBackground(View itemView, boolean isSelected) {
        // 0 is fully transparent rather than black, so unselected rows show the layout's own
        // background.
        int color = isSelected ? Color.parseColor("#4fc3f7") : 0;
        itemView.setBackgroundColor(color);
    }

    /**
     * A recycled row starts from the default person image, which a null user, or one with a null
     * uid, keeps. The stored thumbnail is shown first, and loadThumb's callback may replace it later
     * while the row still shows that user.
     */
    private void loadUserImage(User user, ImageView img) {
        Glide.clear(img);
        img.setImageResource(R.drawable.ic_person);
        img.setTag(R.id.user_photo, user == null ? null : user.getUid());
        if (user == null)
            return;

        //user has been deleted
        if (user.getUid() == null)
            return;

        //only load scaled thumbnail img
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

                // A failure in the later load is printed and skipped, so the earlier thumbnail
                // stays.
                try {
                    Glide.with(context).load(Base64Utils.decode(thumb_base64)).asBitmap().into(img);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void refreshSelection(View itemView, Chat chat) {
        // Runs on every bind because holders are reused. Membership uses the chat's equals().
        setItemBackground(itemView, selectedChats.contains(chat));
    }

    private void deselect(View itemView, Chat chat) {
        //set the background to transparent
        setItemBackground(itemView, false);

        //remove the current selection from the selected chats list
        selectedChats.remove(chat);
        activity.setSelectedCount(selectedChats.size());

        //if no list is selected
        //then turn off selection mode
        if (selectedChats.isEmpty()) {
            // Removing the last selection ends selection mode.
            activity.exitSelectionMode();
        }
    }

    private boolean isSelectionMode() {

        //ask the activity whether we are in Selection Mode
        return activity.isInSelectionMode();
    }

    public List<Chat> getSelectedChats() {
        // Returns the live list, so callers' changes affect selection directly.
        return selectedChats;
    }

    /**
     * Filter the chats list according to the keyword the user typed in the search view
     */
    public void filter(String keyword) {
        // keyword must not be null. A blank keyword restores all chats.
        if (keyword.trim().isEmpty()) {
            //get all chats
            displayedChats = allChats;
        } else {
            //search the chats matching the keyword
            displayedChats = DatabaseManager.getInstance().searchChats(keyword);
        }

        notifyDataSetChanged();
    }

    public HashMap<String, Integer> getTypingStates() {
        return typingStates;
    }

    public void clearSelection() {
        // This only clears the list and redraws. It does not tell the activity to leave selection
        // mode.
        selectedChats.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return displayedChats.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Position indexes displayedChats, the list getItemCount() reads.
        final Chat chat = displayedChats.get(position);
        final User user = chat.getUser();
        final ChatViewHolder chatViewHolder = (ChatViewHolder) holder;

        //show "typing" or "recording" when user is typing or recording an audio
        //otherwise show lastMessageText && unread count
        if (typingStates.containsKey(chat.getChatId())) {

            chatViewHolder.typingText.setVisibility(View.VISIBLE);
            chatViewHolder.lastMessageText.setVisibility(View.GONE);
            chatViewHolder.unreadBadge.setVisibility(View.GONE);


            int messageType = typingStates.get(chat.getChatId());

            //1 is typing, 2 is recording
            if (messageType == 1) {
                chatViewHolder.typingText.setText(context.getResources().getString(R.string.typing));

            } else if (messageType == 2) {
                chatViewHolder.typingText.setText(context.getResources().getString(R.string.recording));

            }
        } else {
            chatViewHolder.typingText.setVisibility(View.GONE);
            chatViewHolder.lastMessageText.setVisibility(View.VISIBLE);
            chatViewHolder.unreadBadge.setVisibility(View.VISIBLE);

        }
        //checking selection state to set background color accordingly
        refreshSelection(holder.itemView, chat);

        // The name is set only when the user and their phone are both non-null. Otherwise the text
        // view keeps whatever it held.
        if (user != null) {
            if (user.getPhone() != null) {
                //set user name
                chatViewHolder.nameText.setText(user.getUserName());
            }
        }
        //get last message object saved in this chat object
        Message lastMessage = chat.getLastMessage();
        //get last message time saved in this chat object
        chatViewHolder.timeText.setText(chat.getLastMessageTime());

        if (lastMessage != null) {
            //init message text
            String messageText = lastMessage.getContent();

            if (!lastMessage.isTextMessage() && lastMessage.getType() != MessageTypes.GROUP_EVENT && !MessageTypes.isDeletedMessage(lastMessage.getType())) {

                // Here the message is not text, not a group event and not deleted. It shows
                // a short description plus a type icon.
                if (lastMessage.isVoiceMessage()) {
                    chatViewHolder.lastMessageText.setText(lastMessage.getMediaDuration());
                } else if (lastMessage.isContactMessage()) {
                    //set the contact name
                    chatViewHolder.lastMessageText.setText(lastMessage.getContact().getName());
                } else if (lastMessage.isLocationMessage()) {
                    if (!StringUtils.isEmpty(lastMessage.getLocation().getName()))
                        chatViewHolder.lastMessageText.setText(lastMessage.getLocation().getName());
                    else
                        chatViewHolder.lastMessageText.setText(lastMessage.getLocation().getAddress());
                } else {

                    //otherwise show the name of the message type
                    chatViewHolder.lastMessageText.setText(MessageTypeUtils.getTypeText(lastMessage.getType()));
                }
                //show the icon of the message type along with its text

                Drawable lastMessageIcon = getMessageIcon(lastMessage);
                // The icon sits on the left. The padding of 5 is in pixels.
                chatViewHolder.lastMessageText.setCompoundDrawablesWithIntrinsicBounds(lastMessageIcon, null, null, null);
                chatViewHolder.lastMessageText.setCompoundDrawablePadding(5);


            } else {

                if (lastMessage.getType() == MessageTypes.GROUP_EVENT) {
                    // user and user.getGroup() must be non-null when the last message is a group
                    // event.
                    messageText = GroupEvent.extractString(lastMessage.getContent(), user.getGroup().getUsers());
                    chatViewHolder.lastMessageText.setText(messageText);
                } else if (MessageTypes.isDeletedMessage(lastMessage.getType())) {
                    // A message this user deleted gets the you-deleted text, any other the generic one.
                    if (lastMessage.getType() == MessageTypes.SENT_DELETED_MESSAGE) {
                        chatViewHolder.lastMessageText.setText(context.getResources().getString(R.string.you_deleted_this_message));

                    } else {
                        chatViewHolder.lastMessageText.setText(context.getResources().getString(R.string.this_message_was_deleted));

                    }
                } else {
                    chatViewHolder.lastMessageText.setText(messageText);
                }

                // Clears any type icon left by a previous binding of this reused row.
                chatViewHolder.lastMessageText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            }

            //Hide  TickIcon
            if (lastMessage.getType() == MessageTypes.GROUP_EVENT || MessageTypes.isDeletedMessage(lastMessage.getType()) || !lastMessage.getFromId().equals(AppPrefs.getMyUid()))
                chatViewHolder.readTagIcon.setVisibility(View.GONE);
            else {
                // The tick is shown only for this user's own messages that are neither events nor
                // deleted. getFromId() must be non-null for those messages.
                chatViewHolder.readTagIcon.setVisibility(View.VISIBLE);

                chatViewHolder.readTagIcon.setImageDrawable(MessageStatusIcons.getStatusIcon(context, lastMessage.getMessageStat()));

            }

        } else {
            // nothing of the chat a reused row showed before stays
            chatViewHolder.lastMessageText.setText("");
            chatViewHolder.lastMessageText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            chatViewHolder.readTagIcon.setVisibility(View.GONE);
        }
        //unread messages count indicator

        //if 0 unread messages, or typing or recording, then hide unread badge
        if (chat.getUnreadCount() == 0 || typingStates.containsKey(chat.getChatId()))
            chatViewHolder.unreadBadge.setVisibility(View.GONE);
        else {
            chatViewHolder.unreadBadge.setVisibility(View.VISIBLE);
            // + "" passes text; setText(int) would treat the count as a resource id.
            chatViewHolder.unreadBadge.setText(chat.getUnreadCount() + "");

        }

        //short click listener
        chatViewHolder.actionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //if we are already in Selection Mode
                //then on click we want to either
                //select the item or deselect it
                //according to its status
                if (isSelectionMode()) {
                    // In selection mode, a tap toggles the chat instead of opening it.
                    if (selectedChats.contains(chat))
                        deselect(holder.itemView, chat);
                    else
                        select(holder.itemView, chat);

                } else {
                    // Opens the chat by uid, so user must be non-null here.
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("uid", user.getUid());
                    context.startActivity(intent);
                }
            }
        });
        //long click listener
        chatViewHolder.actionContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //long click to start Selection Mode
                selectAt(holder.itemView, holder.getAdapterPosition());
                return true;
            }
        });

        chatViewHolder.userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showUserProfile(user);
            }
        });

        //load avatar
        loadUserImage(user, chatViewHolder.userPhoto);


    }

    public class ChatViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, lastMessageText, timeText, unreadBadge, typingText;
        public ImageView readTagIcon;
        private RelativeLayout actionContainer;
        private ImageView userPhoto;


        public ChatViewHolder(View view) {
            super(view);
            actionContainer = (RelativeLayout) view.findViewById(R.id.container_layout);
            userPhoto = (ImageView) view.findViewById(R.id.user_photo);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            lastMessageText = (TextView) view.findViewById(R.id.tv_last_message);
            timeText = (TextView) view.findViewById(R.id.time_chats);
            readTagIcon = (ImageView) view.findViewById(R.id.img_read_tag_chats);
            unreadBadge = (TextView) view.findViewById(R.id.count_unread_badge);
            typingText = (TextView) view.findViewById(R.id.tv_typing_stat);

        }
    }
}
