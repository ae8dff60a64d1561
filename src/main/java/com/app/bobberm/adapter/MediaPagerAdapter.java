/*
 * Pages through a chat's media messages, making a file fragment for file messages and a media
 * fragment for every other one. setPrimaryItem records the fragment now in front, so getActiveView
 * can hand out its media view, or null while a file page is in front.
 */
package com.app.bobberm.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.app.bobberm.fragments.ChatFileFragment;
import com.app.bobberm.fragments.ChatMediaFragment;
import com.app.bobberm.model.realms.Message;

import java.util.List;

public class MediaPagerAdapter extends FragmentStatePagerAdapter {
    ChatMediaFragment mediaFragment;
    ChatFileFragment fileFragment;
    private List<Message> messages;
    private Context context;
    private int chatType;


    public MediaPagerAdapter(FragmentManager fm, Context context, List<Message> messages, int chatType) {
        super(fm);
        this.context = context;
        this.messages = messages;
        this.chatType = chatType;
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged
        // instead of keeping its existing fragments.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int i) {

        // Each page maps to the message at the same index; the media fragment also gets that index
        // and the chat type.
        if (messages.get(i).isFileMessage())
            return ChatFileFragment.newInstance(context, messages.get(i));
        else
            return ChatMediaFragment.newInstance(context, messages.get(i), i, chatType);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        //keep the fragment according to the type of its message
        if (messages.get(position).isFileMessage())
            fileFragment = (ChatFileFragment) object;
        else {
            // Clearing the file fragment here is what lets getActiveView return the media view
            // once a media page is in front.
            fileFragment = null;
            mediaFragment = (ChatMediaFragment) object;
        }

    }

    /**
     * get the view of the ChatMediaFragment,
     * or null if a ChatFileFragment is held
     *
     * @return View
     */
    public View getActiveView() {

        // mediaFragment must be set whenever no file fragment is held, or this throws.
        if (fileFragment != null) {
            return null;
        } else {
            return mediaFragment.getMediaView();
        }

    }
}
